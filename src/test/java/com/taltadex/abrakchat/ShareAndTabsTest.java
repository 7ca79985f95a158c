package com.taltadex.abrakchat;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.openChat;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import com.lanneto.abrak.R;
import com.lanneto.classes.AppSettings;
import com.lanneto.server.Store;
import com.taltadex.classes.ChatMessageRow;
import com.taltadex.classes.ChatView;
import com.taltadex.classes.Message2;
import com.taltadex.classes.OutgoingMessage;
import com.taltadex.managers.ChatManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * Content shared from other apps, several open chats as tabs, and the file picker, with the app
 * signed in as "me" and Ali on a socket of the test.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndTabsTest extends ChatWithAli {
	/** Only signs in: each test opens the chat screen itself (this replaces the base's open()). */
	@Override
	@Before
	public void open() throws Exception {
		connectToAli();
	}

	/** Shares into the app: the chat screen opens the chat picker, the user taps Ali there. */
	private ChatView shareToAli(Intent share) throws InterruptedException {
		controller = Robolectric.buildActivity(ChatActivity.class, share.setClass(context, ChatActivity.class)).setup();
		ShadowActivity.IntentForResult pick = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(ChatActivity.forwardRequestCode, pick.requestCode);
		ForwardActivity picker = Robolectric.buildActivity(ForwardActivity.class, pick.intent).setup().get();
		waitFor(() -> row(picker.filteredItems, "C:" + ali.id) >= 0);
		picker.listView.performItemClick(null, row(picker.filteredItems, "C:" + ali.id), 0);
		controller.pause();
		shadowOf(controller.get()).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		controller.resume();
		return controller.get().chatScreen;
	}

	private static int row(List<com.taltadex.classes.ChatItem> items, String key) {
		for (int i = 0; i < items.size(); i++)
			if (items.get(i).getChatKey().equals(key))
				return i;
		return -1;
	}

	private static Message2 last(ChatView chat) {
		return chat.messages.get(chat.messages.size() - 1);
	}

	@Test
	public void sharedTextGoesToTheChosenChat() throws Exception {
		shareToAli(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "az birun"));
		assertEquals("az birun", peer.next(0).body);
	}

	@Test
	public void sharedVideoIsUploadedWithItsThumbnailAndSent() throws Exception {
		File video = new File(context.getCacheDir(), "clip.mp4");
		Files.write(video.toPath(), new byte[2048]);
		String path = video.getAbsolutePath();
		// What the device's media framework reads from the file: type, size, length and a frame
		// from the middle, where the thumbnail is taken.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
		ShadowMediaMetadataRetriever.addFrame(path, 32500000L, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));

		ChatView chat = shareToAli(new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video)));
		waitFor(() -> chat.messages.size() > 0 && !last(chat).onlineMediaPath.equals(""));
		OutgoingMessage got = peer.next(0);
		String[] media = got.mediaPath.split(",");
		assertEquals(Arrays.asList("<video>", "1.3333334", "01:05 - 2 KB"), Arrays.asList(media[0], media[2], media[3]));
		synchronized (server().store) {
			assertArrayEquals(new byte[2048], server().store.files.get(media[1]));
			assertTrue(got.sticker, got.sticker.endsWith(".jpg") && server().store.files.containsKey(got.sticker));
		}
	}

	@Test
	public void aFifthChatDropsTheOldestTabAndATabShowsItsOwnMessages() throws Exception {
		controller = openChat(context, "C:" + ali.id, "Ali");
		ChatView chat = controller.get().chatScreen;
		// "Receive messages from: everyone", as the four who write are no contacts.
		AppSettings.getInstance(context).chatDeliverFrom = 3;
		List<String> keys = new ArrayList<String>();
		ChatMessageRow oldest = null;
		for (String name : new String[] { "Sara", "Reza", "Nima", "Omid" }) {
			Store.Account a = account(name);
			String key = "C:" + a.id;
			keys.add(key);
			if (ChatView.openChats.size() == 4)
				oldest = ChatView.openChats.get(3);
			OutgoingMessage packet = new OutgoingMessage();
			packet.type = 0;
			packet.id = 1;
			packet.address = key;
			packet.body = "salam az " + name;
			packet.createDateTime = Store.now();
			packet.name = name;
			packet.phone = a.phone;
			ChatManager.getInstance().handleMessage(packet.serialize(), context);
			waitFor(() -> ChatView.openChats.size() > 1 && ChatView.openChats.get(1).chatKey.equals(key));
		}
		// Each new chat comes in second, behind the chat on screen; Sara's, the oldest, is closed.
		List<String> open = new ArrayList<String>();
		for (ChatMessageRow row : ChatView.openChats)
			open.add(row.chatKey);
		assertEquals(Arrays.asList("C:" + ali.id, keys.get(3), keys.get(2), keys.get(1)), open);
		assertEquals(keys.get(0), oldest.chatKey);

		ChatView.openChats.get(2).tabView.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(oldest.tabView.getParent());
		assertEquals(keys.get(2), chat.currentChat.chatKey);
		assertEquals(1, chat.messages.size());
		assertEquals("salam az Nima", chat.messages.get(0).body);
	}

	@Test
	public void aFilePickedInTheFileListIsUploadedAndSent() throws Exception {
		controller = openChat(context, "C:" + ali.id, "Ali");
		ChatView chat = controller.get().chatScreen;
		File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		Files.write(notes.toPath(), "yad dasht".getBytes());
		SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class).setup().get();
		int row = -1;
		for (int i = 0; i < picker.files.size(); i++)
			if (picker.files.get(i).name.equals("notes.txt"))
				row = i;
		picker.fileList.performItemClick(null, row, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing in the tree starts the picker; its result is what ChatView reads for requestFile.
		controller.get().onActivityResult(chat.requestFile, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		waitFor(() -> chat.messages.size() > 0 && !last(chat).onlineMediaPath.equals(""));
		OutgoingMessage got = peer.next(0);
		String[] media = got.mediaPath.split(",");
		assertEquals("notes.txt", got.sticker);
		assertEquals(Arrays.asList("< file>", "9 byte"), Arrays.asList(media[0], media[2]));
		synchronized (server().store) {
			assertArrayEquals("yad dasht".getBytes(), server().store.files.get(media[1]));
		}

		// No app here opens a text file: tapping it says so.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ListView list = (ListView) controller.get().findViewById(R.id.lv2);
		list.getAdapter().getView(chat.messages.size() - 1, null, list).findViewById(R.id.file_layout).performClick();
		assertEquals("برنامه ای برای باز کردن این فایل نیست", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFirstFollowedPersonInThePickerGetsALetterAfterAContactOfTheSameLetter() throws Exception {
		Store.Account amir = account("Amir");
		com.taltadex.classes.Contact followed = new com.taltadex.classes.Contact(amir.id);
		followed.phoneNumber = amir.phone;
		followed.name = amir.firstName;
		followed.connectType = 1;
		new com.taltadex.managers.ChatDatabase(context).updatePerson(followed);
		// Text shared into the app opens the chat picker.
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "salam");
		controller = Robolectric.buildActivity(ChatActivity.class, share.setClass(context, ChatActivity.class)).setup();
		ForwardActivity picker = Robolectric.buildActivity(ForwardActivity.class, shadowOf(controller.get()).getNextStartedActivityForResult().intent).setup().get();
		waitFor(() -> row(picker.filteredItems, "C:" + amir.id) >= 0);
		int at = row(picker.filteredItems, "C:" + amir.id);
		assertEquals("C:" + ali.id, picker.filteredItems.get(at - 1).getChatKey());
		android.view.View item = picker.adapter.getView(at, null, picker.listView);
		assertEquals(android.view.View.VISIBLE, item.findViewById(com.lanneto.abrak.R.id.letter).getVisibility());
	}

	@Test
	public void theFilePickerOpensEmptyWhenTheStorageCannotBeListed() throws Exception {
		controller = openChat(context, "C:" + ali.id, "Ali");
		// Storage that is not mounted: its folder is gone.
		assertTrue(Environment.getExternalStorageDirectory().delete());
		SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class).setup().get();

		assertTrue(picker.files.isEmpty());
	}
}
