package com.taltadex.abrakchat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanneto.classes.AppSettings;
import com.lanneto.classes.UserSession;
import com.lanneto.server.Store;
import com.lanneto.server.StubServer;
import com.taltadex.classes.ChatListStore;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.ConnectionState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Test setup shared by the messenger screen tests: one stand-in server for the whole run (its
 * address goes to the abrak.server setting before any app class reads it), accounts on it, and
 * the app signed in as one of them with the first sync done.
 */
public final class Messenger {
	public static StubServer server;
	private static int phones = 0;

	public static synchronized StubServer server() throws IOException {
		// The app's endless spinners (repeatCount infinite) would keep Robolectric's looper busy
		// for ever with its simulated view animations; the framework's own run only when drawn.
		ShadowView.setUseRealViewAnimations(true);
		// A list scrolled in an earlier test paused the shared image loader; the scroll's end, which
		// resumes it on a device, went with that test's looper.
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (loader.isInited())
			loader.resume();
		if (server == null)
			server = StubServer.start(0, 0);
		// Set on every call: each Robolectric sandbox of the run has its own server, and the app
		// classes of a sandbox read the setting when they are first used.
		System.setProperty("abrak.server", "127.0.0.1:" + server.httpPort() + ":" + server.socketPort);
		return server;
	}

	public static Store.Account account(String firstName) throws IOException {
		Store.Account a = server().store.newAccount("0912" + (3000000 + ++phones));
		a.firstName = firstName;
		a.lastName = "";
		return a;
	}

	/** Signs the app in as a and marks the first sync, the blocked list and the help as done. */
	public static void signIn(Context context, Store.Account a) {
		UserSession session = UserSession.getInstance(context);
		session.saveToken(context, a.token);
		session.saveAccountId(context, a.id);
		AppUtils.savePrefBoolean(context, "HasSynced", true);
		AppUtils.savePrefBoolean(context, "BlockSynced", true);
		AppUtils.savePrefBoolean(context, "HelpShowed", true);
		AppSettings.instance = null;
		ChatListStore.chatList.clear();
		com.taltadex.classes.Contact.resetContacts();
	}

	/**
	 * Signs the app in as a with other in its phone book (so the "receive from" setting lets
	 * other's messages in), and waits until the messenger socket has logged in.
	 */
	public static void connect(Context context, Store.Account a, Store.Account other) throws InterruptedException {
		signIn(context, a);
		com.taltadex.classes.Contact contact = new com.taltadex.classes.Contact(other.id);
		contact.phoneNumber = other.phone;
		contact.name = other.firstName;
		new com.taltadex.managers.ChatDatabase(context).updatePerson(contact);
		ChatManager.instance = null;
		ChatManager.lastSender = "";
		ChatManager.startIfSynced(context);
		waitFor(() -> ChatManager.instance.connectionState == ConnectionState.logedIn);
	}

	/** The chat screen opened on the chat with this key. */
	public static ActivityController<ChatActivity> openChat(Context context, String key, String name) {
		Intent intent = new Intent(context, ChatActivity.class).putExtra("OtherAddress", key)
				.putExtra("OtherName", name).putExtra("OtherImagePath", "");
		return Robolectric.buildActivity(ChatActivity.class, intent).setup();
	}

	/** A finger's tap on the middle of v, sent to its window as a person's would be; what it posts is run. */
	public static void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		swipe(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
	}

	/** A finger put on root's window at x, y, moved dx across in ten steps and lifted; what it posts is run. */
	public static void swipe(View root, float x, float y, float dx) {
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; dx != 0 && i <= 10; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds (AsyncTasks call the server on their own threads). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	public static boolean inChatList(String key) {
		for (Object item : ChatListStore.chatList)
			if (((com.taltadex.classes.ChatItem) item).getChatKey().equals(key))
				return true;
		return false;
	}

	/** Whether the view changes what its screen shows (needs native graphics to draw). */
	public static boolean seen(View v) {
		if (!v.isShown())
			return false;
		View screen = v.getRootView();
		Bitmap with = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(with));
		v.setVisibility(View.INVISIBLE);
		Bitmap without = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(without));
		v.setVisibility(View.VISIBLE);
		return !with.sameAs(without);
	}
}
