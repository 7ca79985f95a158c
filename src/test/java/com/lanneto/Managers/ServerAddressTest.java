package com.lanneto.Managers;

import static org.junit.Assert.assertEquals;

import com.taltadex.abrakchat.Messenger;
import com.taltadex.managers.ServerConfig;

import com.lanneto.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The abrak.server setting (HOST:HTTPPORT:SOCKETPORT) points every address, HTTP and socket, at
 * the one stand-in server, so no test reaches the built-in hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressTest {

	@Test
	public void theSettingPointsEveryAddressAtTheStandInServer() throws Exception {
		// This sandbox's server: another Robolectric sandbox of the same run may have set the
		// property again for its own server since this sandbox's app classes read it.
		StubServer stub = Messenger.server();
		String[] server = {"127.0.0.1", String.valueOf(stub.httpPort()), String.valueOf(stub.socketPort)};
		String base = "http://" + server[0] + ":" + server[1];

		assertEquals(base, ServerUrls.socialServerUrl);
		assertEquals(base, ServerUrls.fileServerUrl);
		assertEquals(base, ServerConfig.serverBaseUrl);
		assertEquals(base + "/", ServerConfig.siteUrl);
		assertEquals(base + "/Images/_Stickers/", ServerConfig.stickersUrl);
		assertEquals(base + "/Images/_ChatBackgrounds/", ServerConfig.chatBackgroundsUrl);
		assertEquals(server[0], ServerConfig.serverHost);
		assertEquals(server[2], ServerConfig.serverPort);
	}
}
