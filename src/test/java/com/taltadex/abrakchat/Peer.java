package com.taltadex.abrakchat;

import static com.taltadex.abrakchat.Messenger.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanneto.server.Store;
import com.taltadex.classes.OutgoingMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The other account: a socket that logs in and keeps what it reads. */
public final class Peer {
	public final Socket socket;
	final LinkedBlockingQueue<OutgoingMessage> in = new LinkedBlockingQueue<OutgoingMessage>();

	public Peer(Store.Account a) throws Exception {
		socket = new Socket("127.0.0.1", server().socketPort);
		Thread reader = new Thread(() -> {
			try {
				InputStream s = socket.getInputStream();
				StringBuilder piece = new StringBuilder();
				int b;
				while ((b = s.read()) >= 0)
					if (b != ',')
						piece.append((char) b);
					else {
						String text = piece.toString().replace("#", "").trim();
						piece.setLength(0);
						if (!text.isEmpty())
							in.add(new OutgoingMessage(new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8)));
					}
			} catch (IOException e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		OutgoingMessage login = new OutgoingMessage();
		login.type = 5;
		login.body = "LOGIN!" + a.token + "!" + a.id + "!1";
		send(login);
		assertEquals("LOGED_IN", next(5).body);
	}

	public void send(OutgoingMessage p) throws IOException {
		OutputStream out = socket.getOutputStream();
		out.write((Base64.getEncoder().encodeToString(p.serialize().getBytes(StandardCharsets.UTF_8)) + ",").getBytes());
		out.flush();
	}

	/** The next packet of this type (others are skipped). */
	public OutgoingMessage next(int type) throws InterruptedException {
		while (true) {
			OutgoingMessage p = in.poll(5, TimeUnit.SECONDS);
			assertNotNull("no packet of type " + type, p);
			if (p.type == type)
				return p;
		}
	}
}
