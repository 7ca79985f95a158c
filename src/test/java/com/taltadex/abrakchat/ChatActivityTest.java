package com.taltadex.abrakchat;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.openChat;
import static com.taltadex.abrakchat.Messenger.seen;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.lanneto.abrak.R;
import com.lanneto.server.Store;
import com.taltadex.classes.Message2;
import com.taltadex.classes.MessageStatus;
import com.taltadex.classes.MessageType;
import com.taltadex.classes.OutgoingMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The conversation screen through the stand-in server: the app signed in as "me" with the chat
 * with Ali open, and Ali on a plain socket of the test speaking the same packets.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends ChatWithAli {
	private Message2 last() {
		return chat().messages.get(chat().messages.size() - 1);
	}

	private void type(String text) {
		((EditText) activity.findViewById(R.id.et_body)).setText(text);
		activity.findViewById(R.id.btn_send).performClick();
	}

	private OutgoingMessage fromAli(int id, String body) {
		OutgoingMessage p = new OutgoingMessage();
		p.type = 0;
		p.id = id;
		p.address = "C:" + me.id;
		p.body = body;
		return p;
	}

	private boolean shown(String body) {
		for (Message2 m : chat().messages)
			if (m.body.equals(body))
				return true;
		return false;
	}

	@Test
	public void textReachesThePeerWithTicksBackAndTheReplyIsShownAndSeen() throws Exception {
		type("salam");
		OutgoingMessage got = peer.next(0);
		assertEquals("salam", got.body);
		assertEquals("C:" + me.id, got.address);
		Message2 mine = last();
		waitFor(() -> mine.state == MessageStatus.sent);

		OutgoingMessage delivered = new OutgoingMessage();
		delivered.type = 3;
		delivered.id = got.id;
		delivered.address = "C:" + me.id;
		peer.send(delivered);
		waitFor(() -> mine.state == MessageStatus.delivered);

		peer.send(fromAli(41, "chetori?"));
		waitFor(() -> shown("chetori?"));
		// The chat is on screen, so what arrived is reported seen.
		assertEquals(41, peer.next(4).id);
	}

	@Test
	public void pictureIsUploadedSentAndShown() throws Exception {
		File picture = new File(context.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		chat().handleActivityResult(chat().requestImage, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitFor(() -> chat().messages.size() > 0 && last().getType() == MessageType.image);
		Message2 mine = last();
		// The upload ends on the main thread, which then sends the packet with the server's path.
		waitFor(() -> !mine.onlineMediaPath.equals(""));
		OutgoingMessage got = peer.next(0);
		assertTrue(got.mediaPath, got.mediaPath.startsWith("<image>,/"));
		assertEquals("2.0", got.mediaPath.split(",")[2]);
		assertEquals(mine.onlineMediaPath, got.mediaPath);
	}

	@Test
	public void stickerIsSentWithItsKeyAndNoBody() throws Exception {
		com.taltadex.classes.Sticker sticker = new com.taltadex.classes.Sticker("3/5");
		chat().applySelection(sticker);
		OutgoingMessage got = peer.next(0);
		assertEquals("3/5", got.sticker);
		assertEquals("", got.body);
		assertEquals(MessageType.sticker, last().getType());
	}

	@Test
	public void forwardSendsACopyToTheChosenChat() throws Exception {
		Store.Account sara = account("Sara");
		Peer saraPeer = new Peer(sara);
		type("khabar");
		peer.next(0);
		int position = chat().messages.size() - 1;
		Intent result = new Intent().putExtra("Selected", "C:" + sara.id).putExtra("Data", position);
		chat().handleActivityResult(chat().requestSticker, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("khabar", saraPeer.next(0).body);
		assertEquals("C:" + sara.id, chat().currentChat.chatKey);
		saraPeer.socket.close();
	}

	@Test
	public void deleteFromTheMenuRemovesTheRowHereAndInStore() throws Exception {
		type("yek");
		type("do");
		int position = chat().messages.size() - 1;
		chat().showMessageMenu(position);
		// Text menu: item 1 is delete, then the confirmation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown("yek"));
		assertTrue(!shown("do"));
		controller.pause().resume();
		assertTrue(!shown("do"));
	}

	@Test
	public void typingOfThePeerShowsAndAMessageHidesIt() throws Exception {
		OutgoingMessage typing = new OutgoingMessage();
		typing.type = 1;
		typing.address = "C:" + me.id;
		peer.send(typing);
		waitFor(() -> activity.findViewById(R.id.tv_typing).getVisibility() == android.view.View.VISIBLE);
		peer.send(fromAli(42, "hi"));
		waitFor(() -> shown("hi"));
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.tv_typing).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryListsThePicturesOfTheChat() throws Exception {
		OutgoingMessage picture = fromAli(43, "aks");
		picture.mediaPath = "<image>,/Files/a.jpg,2.0";
		peer.send(picture);
		peer.send(fromAli(44, "matn"));
		waitFor(() -> shown("matn"));
		Intent intent = new Intent(context, GalleryActivity.class).putExtra("Address", "C:" + ali.id);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		waitFor(() -> gallery.items.size() == 1);
		assertEquals("aks", gallery.items.get(0).body);
		assertEquals(1, gallery.adapter.getCount());
		assertTrue(gallery.findViewById(R.id.grid).isShown());
		assertFalse(seen(gallery.findViewById(R.id.no_photo)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoViewerSavesThePictureToStorage() throws Exception {
		File picture = new File(context.getCacheDir(), "shown.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent(context, ShowPhoto.class).putExtra("ImagePath", "file://" + picture.getPath())
				.putExtra("Address", "C:" + ali.id);
		ShowPhoto viewer = Robolectric.buildActivity(ShowPhoto.class, intent).setup().get();
		viewer.findViewById(R.id.save).performClick();
		File saved = new File(android.os.Environment.getExternalStorageDirectory(), "Abrak/shown.png");
		waitFor(() -> saved.length() > 0);

		// A place that can't be written to is reported, not claimed as saved.
		saved.delete();
		saved.mkdir();
		viewer.findViewById(R.id.save).performClick();
		waitFor(() -> "خطا!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aLikeInAGroupReachesTheOtherMember() throws Exception {
		Store.Group g = server().store.addGroup("Kooh", ali.id);
		g.codes.put(me.id, Store.MEMBER);
		com.taltadex.managers.ChatApi.syncAll(context);
		waitFor(() -> new com.taltadex.managers.ChatDatabase(context).getGroup("" + g.id) != null);
		OutgoingMessage post = fromAli(45, "gorooh");
		post.address = "G:" + g.id;
		peer.send(post);
		controller.pause();
		controller = openChat(context, "G:" + g.id, "Kooh");
		activity = controller.get();
		waitFor(() -> shown("gorooh"));
		int position = chat().messages.size() - 1;
		android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.lv2);
		list.getAdapter().getView(position, null, list).findViewById(R.id.v_like).performClick();
		OutgoingMessage like = peer.next(9);
		assertEquals("like", like.location);
		assertEquals("G:" + g.id + ":" + me.id, like.address);
		assertTrue(like.body, like.body.startsWith("45!" + ali.id + "!"));
	}

	@Test
	public void sendingInAGroupKeepsTheOtherMemberInTheGroupPicture() throws Exception {
		com.taltadex.classes.Contact aliWithPhoto = new com.taltadex.classes.Contact(ali.id);
		aliWithPhoto.phoneNumber = ali.phone;
		aliWithPhoto.name = ali.firstName;
		aliWithPhoto.imagePath = "/Images/ali.jpg";
		new com.taltadex.managers.ChatDatabase(context).updatePerson(aliWithPhoto);
		Store.Group g = server().store.addGroup("Kooh", ali.id);
		g.codes.put(me.id, Store.MEMBER);
		com.taltadex.managers.ChatApi.syncAll(context);
		waitFor(() -> new com.taltadex.managers.ChatDatabase(context).getGroup("" + g.id) != null);
		controller.pause();
		controller = openChat(context, "G:" + g.id, "Kooh");
		activity = controller.get();
		type("salam be hame");
		assertTrue(com.taltadex.classes.GroupMemberCache.getMemberImages("" + g.id, context)
				.contains(com.taltadex.managers.ServerConfig.serverBaseUrl + "/Images/ali.jpg"));
	}
}
