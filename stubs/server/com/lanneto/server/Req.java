// Stands in for the request reading of the app's server: GET query, form-encoded POST body
// (HttpRequester) and multipart POST (MultipartUploader: text parts plus one file part).
package com.lanneto.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    final Map<String, List<String>> params = new LinkedHashMap<>();
    String headerToken, fileName;
    byte[] file;

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.headerToken = ex.getRequestHeaders().getFirst("token");
        r.form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/"))
            r.multipart(body, type.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1"));
        else
            r.form(new String(body, StandardCharsets.ISO_8859_1));
        return r;
    }

    String p(String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }

    boolean has(String name) {
        return params.containsKey(name);
    }

    /** 0 when absent; a value that is no number throws. */
    int i(String name) {
        String v = p(name);
        return v == null ? 0 : Integer.parseInt(v.trim());
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private void form(String text) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the CRLF, or at the "--" ending the body
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0)
                break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = NAME.matcher(head), fn = FILENAME.matcher(head);
            if (fn.find()) {
                fileName = fn.group(1);
                file = content;
            } else if (name.find()) {
                add(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++)
                if (data[i + j] != part[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
