package com.taltadex.abrakchat;

import static com.taltadex.abrakchat.Messenger.openChat;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.lanneto.abrak.R;
import com.lanneto.server.Store;
import com.taltadex.classes.Contact;
import com.taltadex.classes.Message2;
import com.taltadex.classes.MessageType;
import com.taltadex.classes.OutgoingMessage;
import com.taltadex.managers.ChatApi;
import com.taltadex.managers.ChatDatabase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The message menus of the chat with Ali, the gallery's delete and the photo viewer's share, set up
 * by ChatWithAli.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest extends ChatWithAli {
	private int lastPosition() {
		return chat().messages.size() - 1;
	}

	/** Sends text from the chat screen and returns the packet Ali got. */
	private OutgoingMessage type(String text) throws InterruptedException {
		((EditText) activity.findViewById(R.id.et_body)).setText(text);
		activity.findViewById(R.id.btn_send).performClick();
		return peer.next(0);
	}

	/** Opens the menu of the last message and picks an item of it. */
	private void pick(int item) {
		chat().showMessageMenu(lastPosition());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Ali sends a picture message and the chat shows it. */
	private void pictureFromAli() throws Exception {
		OutgoingMessage picture = new OutgoingMessage();
		picture.id = 51;
		picture.address = "C:" + me.id;
		picture.mediaPath = "<image>,/Files/a.jpg,2.0";
		peer.send(picture);
		waitFor(() -> chat().messages.size() > 0 && chat().messages.get(lastPosition()).getType() == MessageType.image);
	}

	@Test
	public void copyPutsTheTextOnTheClipboard() throws Exception {
		type("copy kon");
		pick(0);
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copy kon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void sendWithOffersTheTextToOtherApps() throws Exception {
		type("befrest");
		pick(3);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("befrest", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void likersListsThePeerWhoLikedAGroupMessage() throws Exception {
		Store.Group g = server().store.addGroup("Kooh", ali.id);
		g.codes.put(me.id, Store.MEMBER);
		ChatApi.syncAll(context);
		waitFor(() -> new ChatDatabase(context).getGroup("" + g.id) != null);
		controller.pause();
		controller = openChat(context, "G:" + g.id, "Kooh");
		activity = controller.get();
		OutgoingMessage got = type("gorooh");
		Message2 mine = chat().messages.get(lastPosition());

		OutgoingMessage like = new OutgoingMessage();
		like.type = 9;
		like.id = 52;
		like.address = "G:" + g.id;
		like.body = got.id + "!" + me.id + "!" + got.createDateTime;
		like.sticker = "hide";
		like.location = "like";
		peer.send(like);
		waitFor(() -> new ChatDatabase(context).getLikers(mine.rowId) != null);

		pick(4);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowMsgLikers.class.getName(), intent.getComponent().getClassName());
		ShowMsgLikers likers = Robolectric.buildActivity(ShowMsgLikers.class, intent).setup().get();
		assertEquals(1, likers.likers.size());
		assertEquals(ali.id, ((Contact) likers.likers.get(0)).userId);
	}

	@Test
	public void viewOpensThePictureInThePhotoViewer() throws Exception {
		pictureFromAli();
		pick(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowPhoto.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("ImagePath"), intent.getStringExtra("ImagePath").endsWith("/Files/a.jpg"));
		assertEquals("C:" + ali.id, intent.getStringExtra("Address"));
	}

	@Test
	public void galleryDeletesTheChosenPicture() throws Exception {
		pictureFromAli();
		Intent intent = new Intent(context, GalleryActivity.class).putExtra("Address", "C:" + ali.id);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		waitFor(() -> gallery.items.size() == 1);
		GridView grid = (GridView) gallery.findViewById(R.id.grid);
		gallery.adapter.getView(0, null, grid).findViewById(R.id.iv_image).performLongClick();
		gallery.Delete(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click runs on the looper and starts the reload, which empties the list on its own
		// thread; the grid is laid out only after that.
		while (gallery.adapter.isSelectionMode())
			shadowOf(android.os.Looper.getMainLooper()).runOneTask();
		for (int i = 0; i < 1500 && !gallery.items.isEmpty(); i++)
			Thread.sleep(10);
		waitFor(() -> grid.getVisibility() == android.view.View.GONE);
		assertEquals(0, new ChatDatabase(context).getMediaMessages("" + ali.id).length);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoViewerSharesThePicture() throws Exception {
		File picture = new File(context.getCacheDir(), "shared.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent(context, ShowPhoto.class).putExtra("ImagePath", "file://" + picture.getPath())
				.putExtra("Address", "C:" + ali.id);
		ShowPhoto viewer = Robolectric.buildActivity(ShowPhoto.class, intent).setup().get();
		viewer.findViewById(R.id.share).performClick();
		waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
		Intent share = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		File sent = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("shared.png", sent.getName());
		assertTrue(sent.length() > 0);
	}
}
