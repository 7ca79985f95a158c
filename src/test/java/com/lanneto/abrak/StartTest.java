package com.lanneto.abrak;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserSession;
import com.lanneto.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the stand-in server runs in-process on 127.0.0.1 and the app's launcher, as
 * the manifest names it, is started under Robolectric against it; it prints the screens opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theLauncherStartsAgainstTheStandInServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Store store = server().store;
		synchronized (store) {
			store.posts.clear();
		}
		store.addPost(account("Ali").id, "salam", "a", "");
		// The manifest has two launcher entries (the app and the messenger); the app's is MainActivity.
		Class<? extends Activity> launcher = MainActivity.class;
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, launcher);
		assertEquals(2, context.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName()), 0).size());

		// A fresh install has no session: the launcher hands over to the intro.
		Activity fresh = Robolectric.buildActivity(launcher, launch).create().get();
		String first = shadowOf(fresh).getNextStartedActivity().getComponent().getClassName();
		System.out.println("Launcher " + launcher.getName() + " with no session opened " + first);
		assertEquals(IntroActivity.class.getName(), first);

		// As a guest (the intro's "start") it shows the feed the server holds.
		UserSession.getAccount(context).setGuid(context, "a37f98f2-911a-4c4b-97cb-5de8ba4853cd");
		PreferenceHelper.saveBoolean(context, "HelpShowed", true);
		MainActivity feed = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		waitFor(() -> feed.postList.size() == 1 && !feed.loadingUp);
		System.out.println("As a guest " + launcher.getSimpleName() + " shows " + feed.postList.size()
				+ " post(s) from the stand-in server at " + System.getProperty("abrak.server"));
	}
}
