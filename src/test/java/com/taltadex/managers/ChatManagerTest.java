package com.taltadex.managers;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.inChatList;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.signIn;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.lanneto.classes.AppSettings;
import com.lanneto.classes.BlockList;
import com.lanneto.server.Store;
import com.sun.net.httpserver.HttpServer;
import com.taltadex.abrakchat.GroupViewActivity;
import com.taltadex.abrakchat.Peer;
import com.taltadex.abrakchat.SyncActivity;
import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.ChatListStore;
import com.taltadex.classes.ChatSettings;
import com.taltadex.classes.Contact;
import com.taltadex.classes.GroupState;
import com.taltadex.classes.Message2;
import com.taltadex.classes.OutgoingMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The messenger core through the stand-in server: the app signed in as "me", and a second account
 * on a plain socket of the test speaking the same packets.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {
	Context context;
	Store.Account me, ali;
	Peer peer;
	final List<String> typing = new ArrayList<String>();
	/** The contacts as loaded when the app told the screens that they changed. */
	volatile List<Contact> contactsShown;
	volatile boolean groupsSynced;
	@Before
	public void connect() throws Exception {
		context = RuntimeEnvironment.getApplication();
		me = account("Me");
		ali = account("Ali");
		signIn(context, me);
		AppSettings.getInstance(context).chatDeliverFrom = 3; // all: the default (2) drops a stranger's messages
		ChatManager.instance = null;
		ChatManager.lastSender = "";
		ChatManager.startIfSynced(context);
		waitFor(() -> ChatManager.instance.connectionState == ConnectionState.logedIn);
		ChatManager.getInstance().setCallback(new ChatCallback() {
			public void onMessage(String text) { typing.add(text); }
			public void onError(String text) {}
			public void onClosed() {}
			public void sendText(String s) {}
			public void sendCommand(String s) {}
			public void onOpened() { contactsShown = Contact.allContacts; }
			public void setListener(Message2 from) {}
			public void removeListener(Message2 from) {}
			public void sendInvite(String s) {}
			public void sendAccept(String target) {}
			public void onConnectionLost() { groupsSynced = true; }
		});
		peer = new Peer(ali);
	}

	@After
	public void close() throws IOException {
		peer.socket.close();
		ChatManager.instance.disconnect();
	}

	private OutgoingMessage message(int id, String body) {
		OutgoingMessage p = new OutgoingMessage();
		p.type = 0;
		p.id = id;
		p.address = "C:" + me.id;
		p.body = body;
		return p;
	}

	/** Waits until the app has handled what the peer sent before: a typing packet after it arrives. */
	private void handled() throws Exception {
		OutgoingMessage p = new OutgoingMessage();
		p.type = 1;
		p.address = "C:" + me.id;
		typing.clear();
		peer.send(p);
		waitFor(() -> typing.contains("C:" + ali.id));
	}

	private int state(long messageId) {
		Cursor c = new ChatDatabase(context).database.rawQuery(
				"select state from messages where messageId = ? and fromId = ?", new String[] { "" + messageId, "me" });
		c.moveToFirst();
		int state = c.getInt(0);
		c.close();
		return state;
	}

	private int received(String body) {
		Cursor c = new ChatDatabase(context).database.rawQuery(
				"select count(*) from messages where body = ? and fromId = ?", new String[] { body, "" + ali.id });
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** 1 when the chat with Ali shows its notification (ChatManager keeps one per chat), else 0. */
	private int notifications() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(("C:" + ali.id).hashCode()) == null ? 0 : 1;
	}

	@Test
	public void messageReachesThePeerAndItsReceiptsTypingAndPresenceComeBack() throws Exception {
		Message2 out = new Message2();
		out.messageId = 7;
		out.fromId = "me";
		out.toId = "" + ali.id;
		out.body = "salam";
		// Stored before it goes out, as the chat screen does: the server's "sent" ack may come back at once.
		new ChatDatabase(context).insertMessage(out);
		out.send(context);

		OutgoingMessage got = peer.next(0);
		assertEquals("salam", got.body);
		assertEquals("C:" + me.id, got.address);
		waitFor(() -> state(7) == 2); // sent

		OutgoingMessage receipt = new OutgoingMessage();
		receipt.type = 3;
		receipt.id = 7;
		receipt.address = got.getSender();
		peer.send(receipt);
		waitFor(() -> state(7) == 3); // delivered
		receipt.type = 4;
		peer.send(receipt);
		waitFor(() -> state(7) == 4); // seen

		OutgoingMessage typingPacket = new OutgoingMessage();
		typingPacket.type = 1;
		typingPacket.address = "C:" + me.id;
		peer.send(typingPacket);
		waitFor(() -> typing.contains("C:" + ali.id));

		OutgoingMessage presence = new OutgoingMessage();
		presence.type = 5;
		presence.body = "ONLINE_STATUS!" + ali.id;
		ChatManager.sendPacket(presence, context);
		waitFor(() -> Contact.getOnlineStatus(ali.id).equals("+"));
	}

	@Test
	public void aMessageInAClosedChatNotifiesAndOpeningTheChatSendsSeen() throws Exception {
		peer.send(message(3, "hello"));
		waitFor(() -> received("hello") == 1 && inChatList("C:" + ali.id));
		assertEquals(1, notifications());

		ChatManager.onChatOpened("C:" + ali.id, context);
		OutgoingMessage seen = peer.next(4);
		assertEquals(3, seen.id);
		assertEquals(0, notifications());
	}

	@Test
	public void aMutedChatOrTheOpenChatGetsNoNotification() throws Exception {
		ChatSettings muted = new ChatSettings("C:" + ali.id);
		muted.notificationsEnabled = false;
		muted.Save(context);
		peer.send(message(4, "muted"));
		waitFor(() -> received("muted") == 1);
		handled();
		assertEquals(0, notifications());

		muted.notificationsEnabled = true;
		muted.Save(context);
		ChatManager.setCurrentChat("C:" + ali.id, context);
		peer.send(message(5, "open"));
		waitFor(() -> received("open") == 1);
		handled();
		assertEquals(0, notifications());
	}

	@Test
	public void aGroupCreatedByThePeerInvitesMeAndKeepsApartFromTheChatOfTheSameId() throws Exception {
		peer.send(message(13, "before the group"));
		waitFor(() -> inChatList("C:" + ali.id));
		// The group created next gets Ali's id.
		while (server().store.addGroup("", ali.id).id < ali.id - 1)
			;
		OutgoingMessage create = new OutgoingMessage();
		create.type = 5;
		create.payload = "CREATE_GROUP!image.jpg!" + me.id;
		create.name = "Kooh";
		peer.send(create);
		String gid = peer.next(5).body.split("!")[1];
		assertEquals("" + ali.id, gid);

		waitFor(() -> new ChatDatabase(context).getGroup(gid) != null);
		ChatGroup group = new ChatDatabase(context).getGroup(gid);
		assertEquals("Kooh", group.name);
		assertEquals(GroupState.askedToJoin, group.state);
		waitFor(() -> inChatList("G:" + gid));
		assertTrue(inChatList("C:" + ali.id));
		assertEquals(1, ChatListStore.getUnreadCount("C:" + ali.id, context));
		assertEquals(1, ChatListStore.getUnreadCount("G:" + gid, context));

		GroupViewActivity invitation = Robolectric.buildActivity(GroupViewActivity.class,
				new Intent(context, GroupViewActivity.class).putExtra("GroupId", gid)).setup().get();
		assertEquals(0, ChatListStore.getUnreadCount("G:" + gid, context));
		assertEquals(1, ChatListStore.getUnreadCount("C:" + ali.id, context));
		invitation.Reject(null);
		waitFor(() -> !inChatList("G:" + gid));
		assertTrue(inChatList("C:" + ali.id));
	}

	@Test
	public void aBlockedSendersMessageIsDropped() throws Exception {
		BlockList.block(ali.id, context);
		peer.send(message(6, "blocked"));
		handled();
		assertEquals(0, received("blocked"));
		BlockList.unblock(ali.id, context);
		peer.send(message(8, "unblocked"));
		waitFor(() -> received("unblocked") == 1);
	}

	@Test
	public void deliverFromContactsDropsStrangersUntilTheyAreContacts() throws Exception {
		AppSettings.getInstance(context).chatDeliverFrom = 1;
		peer.send(message(9, "stranger"));
		handled();
		assertEquals(0, received("stranger"));
		Contact c = new Contact(ali.id);
		c.phoneNumber = ali.phone;
		c.name = "Ali";
		new ChatDatabase(context).updatePerson(c);
		peer.send(message(10, "contact"));
		waitFor(() -> received("contact") == 1);
	}

	@Test
	public void aResentMessageIsStoredOnce() throws Exception {
		peer.send(message(11, "twice"));
		peer.send(message(11, "twice"));
		peer.send(message(12, "last"));
		waitFor(() -> received("last") == 1);
		assertEquals(1, received("twice"));
	}

	@Test
	public void firstSyncStoresTheGroupsAndBlocksThenOpensTheMessenger() throws Exception {
		AppUtils.savePrefBoolean(context, "HasSynced", false);
		Store.Group g = server().store.addGroup("Dasht", ali.id);
		g.codes.put(me.id, Store.MEMBER);
		server().store.blocks.computeIfAbsent(me.id, k -> new java.util.HashSet<Integer>()).add(ali.id);

		SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
		waitFor(() -> AppUtils.getPrefBoolean(context, "HasSynced", false));
		assertEquals("Dasht", new ChatDatabase(context).getGroup("" + g.id).name);
		assertTrue(BlockList.isBlocked(ali.id, context));
		waitFor(() -> shadowOf(sync).peekNextStartedActivity() != null);
	}

	@Test
	public void syncingContactsReloadsThemAfterwardsAndSyncingPhotosThenSyncsTheGroups() throws Exception {
		Contact.syncContacts(context);
		waitFor(() -> contactsShown != null && Contact.allContacts != contactsShown);

		Contact.syncProfileImages(context);
		waitFor(() -> groupsSynced);
	}

	@Test
	public void twoRenamesWithinOneSecondBothLandInTheGroupsHistory() throws Exception {
		Store.Group g = server().store.addGroup("Team", ali.id);
		g.codes.put(me.id, Store.MEMBER);
		Thread.sleep(1000 - System.currentTimeMillis() % 1000);
		for (String name : new String[] { "Kooh", "Dasht" })
			new URL("http://127.0.0.1:" + server().httpPort() + "/Chat/ChangeGroupName?token=" + ali.token + "&Id=" + g.id
					+ "&Name=" + name).openStream().close();
		handled();
		Cursor c = new ChatDatabase(context).database.rawQuery(
				"select count(*) from messages where groupId = ? and sticker = ?", new String[] { "" + g.id, "GroupNameChanged" });
		c.moveToFirst();
		assertEquals(2, c.getInt(0));
		c.close();
	}

	private OutgoingMessage hamnava(String body) {
		OutgoingMessage p = message(20, body);
		p.type = 9;
		p.mediaPath = "/Files/song.mp3";
		return p;
	}

	@Test
	public void aHamnavaInviteIsListedAndAcceptingItTellsThePeer() throws Exception {
		peer.send(hamnava("InviteToHamnava"));
		waitFor(() -> SessionRegistry.hasSession("C:" + ali.id) && inChatList("C:" + ali.id));
		HamnavaManager session = SessionRegistry.findSession("C:" + ali.id);
		assertEquals(SessionState.invited, session.state);
		assertEquals("/Files/song.mp3", session.fileName);

		session.Accept();
		OutgoingMessage accept = peer.next(9);
		assertEquals("AcceptHamnava", accept.body);
		assertEquals("C:" + me.id, accept.address);
		assertEquals(SessionState.ready, session.state);
	}

	@Test
	public void thePeersAcceptReadiesMySessionAndItsPlayStartsTheMusic() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		HamnavaManager session = new HamnavaManager(context);
		session.sessionId = "C:" + ali.id;
		session.fileName = "/Files/song.mp3";
		session.state = SessionState.waitingToAccept;
		SessionRegistry.sessions.clear();
		SessionRegistry.addSession(session);

		peer.send(hamnava("AcceptHamnava"));
		waitFor(() -> session.state == SessionState.ready);
		peer.send(hamnava("PlayHamnava"));
		waitFor(() -> session.player != null && session.player.isPlaying());
		assertEquals(SessionState.playing, session.state);
		assertEquals(DataSource.toDataSource(ServerConfig.serverBaseUrl + "/Files/song.mp3"), shadowOf(session.player).getDataSource());
	}

	@Test
	public void aHamnavaPlayWithoutASessionIsIgnored() throws Exception {
		SessionRegistry.sessions.clear();
		peer.send(hamnava("PlayHamnava"));
		peer.send(message(21, "after"));
		waitFor(() -> received("after") == 1);
		assertEquals(ConnectionState.logedIn, ChatManager.instance.connectionState);
	}

	@Test
	public void aDownloadWithoutAContentLengthCompletes() throws Exception {
		byte[] song = "ID3 stands in for a song".getBytes();
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0); // no length: the body is sent chunked
			try (OutputStream out = ex.getResponseBody()) {
				out.write(song);
			}
		});
		files.start();
		String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/Files/chunked.mp3";
		List<Float> progress = new CopyOnWriteArrayList<Float>();
		boolean[] done = { false };
		AnimatedValueRegistry.bindValue(url, progress::add, () -> done[0] = true);
		DownloadQueue.Download(url);
		waitFor(() -> done[0]);
		files.stop(0);
		assertEquals(song.length, new File(AppUtils.getAbrakDirPath(url)).length());
		for (float p : progress)
			assertTrue("progress " + p, p >= 0);
	}
}
