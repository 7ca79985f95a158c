package com.taltadex.abrakchat;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.signIn;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanneto.abrak.R;
import com.taltadex.classes.StickerPack;
import com.taltadex.managers.ChatDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The sticker store from the chat's sticker panel: a pack is fetched from the stand-in server,
 * stored, and then shown in the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {
	Context context;
	ActivityController<ChatActivity> chat;

	@Before
	public void signInAsMe() throws Exception {
		context = RuntimeEnvironment.getApplication();
		signIn(context, account("Me"));
	}

	/** An open chat screen would stay the messenger's listener for the later tests of the run. */
	@After
	public void closeChat() {
		if (chat != null)
			chat.pause();
	}

	/** The button at position in the screen's layout: the store's and the pack's have no ids. */
	private static View button(Activity screen, int position) {
		return ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(position);
	}

	/** Opens the pack the store lists at position (0 Norooz, 1 Raha, 2 Shabnam, 3 Violet). */
	private DownloadStickerActivity pack(Intent store, int position) {
		StickerStoreActivity screen = Robolectric.buildActivity(StickerStoreActivity.class, store).setup().get();
		button(screen, position).performClick();
		return Robolectric.buildActivity(DownloadStickerActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
	}

	private int stored(int id) throws Exception {
		int n = 0;
		for (StickerPack p : StickerPack.loadAll(false, context))
			if (p.id == id)
				n++;
		return n;
	}

	@Test
	public void aPackFromTheStoreIsDownloadedAndShownInTheChatsStickerPanel() throws Exception {
		Intent intent = new Intent(context, ChatActivity.class).putExtra("OtherAddress", "C:5")
				.putExtra("OtherName", "Ali").putExtra("OtherImagePath", "");
		chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		chat.get().findViewById(R.id.download).performClick();
		Intent store = shadowOf(chat.get()).getNextStartedActivity();
		assertEquals(StickerStoreActivity.class.getName(), store.getComponent().getClassName());

		DownloadStickerActivity raha = pack(store, 1);
		assertEquals(2, raha.stickerId);
		assertEquals(6, raha.stickerCount);
		button(raha, 1).performClick();
		waitFor(() -> "Downloaded".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, stored(2));
		assertEquals(6, new ChatDatabase(context).getStickerPack(2).stickers.size());

		chat.pause().resume();
		GridView grid = (GridView) chat.get().findViewById(R.id.stickers_panel).findViewById(R.id.grid);
		assertEquals(6, grid.getAdapter().getCount());
	}

	@Test
	public void aPackAlreadyStoredIsNotFetchedAgain() throws Exception {
		StickerPack.save(new StickerPack(3), context);
		DownloadStickerActivity shabnam = pack(new Intent(context, StickerStoreActivity.class), 2);
		button(shabnam, 1).performClick();
		assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stored(3));
	}
}
