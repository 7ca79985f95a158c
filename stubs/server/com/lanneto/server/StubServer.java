// Stands in for the app's server, which can't be had: one program serving, on 127.0.0.1, the
// social API, the file server and the messenger's HTTP API from one HTTP port (every base URL of
// the app points at it), with all state in memory (Store). The messenger's socket side listens on
// the second port (SocketServer; it shares `store`).
// Start: java -cp target/classes com.lanneto.server.StubServer <httpPort> <socketPort>
package com.lanneto.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public final Store store = new Store();
    public final int socketPort;
    private final HttpApi api = new HttpApi(store);
    private final Images images = new Images();
    private final HttpServer http;
    private final SocketServer sockets;
    private final ExecutorService threads = Executors.newCachedThreadPool();

    private StubServer(int httpPort, int socketPort) throws IOException {
        sockets = new SocketServer(store, socketPort);
        this.socketPort = sockets.port();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        http.start();
    }

    /** Port 0 picks a free port; httpPort() tells which. */
    public static StubServer start(int httpPort, int socketPort) throws IOException {
        return new StubServer(httpPort, socketPort);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        sockets.stop();
        threads.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("Stand-in server on 127.0.0.1, HTTP port " + server.httpPort() + ", socket port " + server.socketPort);
    }

    /** A call's reply, else a stored upload (or its Big- variant), else a placeholder image; always with a body. */
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String reply = api.call(path, Req.read(ex));
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        if (reply != null) {
            body = reply.getBytes(StandardCharsets.UTF_8);
        } else {
            body = file(path);
            if (body == null) {
                body = images.get(path);
            }
            if (body == null) {
                status = 404;
                body = "{\"Status\":\"NotFound\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Uploads are kept once; "…/Big-<name>" gives the same bytes as "…/<name>". */
    private byte[] file(String path) {
        synchronized (store) {
            byte[] data = store.files.get(path);
            if (data == null && path.contains("/Big-"))
                data = store.files.get(path.replace("/Big-", "/"));
            return data;
        }
    }
}
