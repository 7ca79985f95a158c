package com.taltadex.abrakchat;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.inChatList;
import static com.taltadex.abrakchat.Messenger.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.lanneto.classes.AppSettings;
import com.lanneto.server.Store;
import com.taltadex.classes.OutgoingMessage;
import com.taltadex.managers.ChatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The "receive messages from" choice of the messenger settings decides what arrives. */
@RunWith(RobolectricTestRunner.class)
public class SettingsChatActivityTest {
	Context context;
	Store.Account me, stranger;
	int packetId = 1;

	@Before
	public void signInAsMe() throws Exception {
		context = RuntimeEnvironment.getApplication();
		me = account("Me");
		stranger = account("Stranger");
		signIn(context, me);
		ChatManager.appContext = context;
	}

	private void chooseDeliverFrom(SettingsChatActivity screen, int option) {
		screen.DeliverFrom(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(option);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A text from someone who is neither a contact nor followed, as the socket hands it over. */
	private void textFromStranger() {
		OutgoingMessage packet = new OutgoingMessage();
		packet.type = 0;
		packet.id = packetId++;
		packet.address = "C:" + stranger.id;
		packet.body = "salam";
		packet.createDateTime = Store.now();
		packet.name = "Stranger";
		packet.phone = stranger.phone;
		ChatManager.getInstance().handleMessage(packet.serialize(), context);
	}

	@Test
	public void deliverFromNobodyDropsAStrangersTextAndEveryoneLetsItIn() {
		SettingsChatActivity screen = Robolectric.buildActivity(SettingsChatActivity.class).setup().get();

		chooseDeliverFrom(screen, 0);
		assertEquals(0, AppSettings.getInstance(context).chatDeliverFrom);
		assertEquals(screen.deliverOptions[0], screen.deliverValue.getText().toString());
		textFromStranger();
		assertFalse(inChatList("C:" + stranger.id));

		chooseDeliverFrom(screen, 3);
		textFromStranger();
		assertTrue(inChatList("C:" + stranger.id));
	}

	@Test
	public void contactsAndFollowingsOnlyDropsAStrangersText() {
		SettingsChatActivity screen = Robolectric.buildActivity(SettingsChatActivity.class).setup().get();

		chooseDeliverFrom(screen, 2);
		textFromStranger();
		assertFalse(inChatList("C:" + stranger.id));
	}
}
