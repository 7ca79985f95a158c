package com.taltadex.abrakchat;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.connect;
import static com.taltadex.abrakchat.Messenger.openChat;

import android.content.Context;

import com.lanneto.server.Store;
import com.taltadex.classes.ChatView;
import com.taltadex.managers.ChatManager;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Set-up of the chat screen tests: the app signed in as "me" through the stand-in server with the
 * chat with Ali open, and Ali on a plain socket of the test speaking the same packets.
 */
public abstract class ChatWithAli {
	Context context;
	Store.Account me, ali;
	Peer peer;
	ActivityController<ChatActivity> controller;
	ChatActivity activity;

	@Before
	public void open() throws Exception {
		connectToAli();
		controller = openChat(context, "C:" + ali.id, "Ali");
		activity = controller.get();
	}

	/** Signs in as "me" with Ali in the phone book and logs Ali's socket in. */
	void connectToAli() throws Exception {
		context = RuntimeEnvironment.getApplication();
		me = account("Me");
		ali = account("Ali");
		connect(context, me, ali);
		peer = new Peer(ali);
	}

	@After
	public void close() throws IOException {
		controller.pause();
		peer.socket.close();
		ChatManager.instance.disconnect();
	}

	ChatView chat() {
		return activity.chatScreen;
	}
}
