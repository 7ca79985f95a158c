package com.lanneto.Managers;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanneto.classes.AppSettings;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserSession;
import com.lanneto.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * AbrakService's timer polls the server's notifications only for a signed-in user who has them
 * enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class AbrakServiceTest {

	@Test
	public void theTimerFetchesNotificationsOnlyWhenSignedIn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Store store = server().store;
		Store.Account me = account("Mina"), other = account("Reza");
		synchronized (store) {
			store.notice(me.id, other.id, "Followed", "");
		}
		UserSession.instance = null;
		AppSettings.instance = null;
		ServiceController<AbrakService> controller = Robolectric.buildService(AbrakService.class).create().startCommand(0, 1);
		AbrakService service = controller.get();

		// A token without an account is not signed in; a signed-in user with notifications off is
		// not polled either. Either poll would take the queued notice off the server.
		UserSession session = UserSession.getSession(context);
		session.saveToken(context, me.token);
		new CheckTimerTask(service).run();
		session.saveAccountId(context, me.id);
		AppSettings.getInstance(context).notificationEnabled = false;
		new CheckTimerTask(service).run();
		Thread.sleep(300);
		synchronized (store) {
			assertTrue(store.notices.containsKey(me.id));
		}

		controller.destroy();

		// With them on, the timer's first run, two seconds after the start, fetches it.
		AppSettings.getInstance(context).notificationEnabled = true;
		controller = Robolectric.buildService(AbrakService.class).create().startCommand(0, 1);
		waitFor(() -> PreferenceHelper.loadInt(context, "NotifCount", 0) == 1);
		synchronized (store) {
			assertTrue(!store.notices.containsKey(me.id));
		}
		controller.destroy();
		assertEquals(1, PreferenceHelper.loadInt(context, "NotifCount", 0));
	}
}
