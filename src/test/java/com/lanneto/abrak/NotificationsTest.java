package com.lanneto.abrak;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.signIn;
import static com.taltadex.abrakchat.Messenger.tap;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanneto.Managers.DatabaseManager;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.AppSettings;
import com.lanneto.classes.Post;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserNotification;
import com.lanneto.server.Store;
import com.taltadex.managers.HttpRequester;

import lib.badge.core.BadgeManager;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Notifications (fetch, store, system notification, list, read all, taps), settings and the public message, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	Context context;
	Store store;
	Store.Account ali, me;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		store = server().store;
		ali = account("Ali");
		me = account("Me");
		signIn(context, me);
		BadgeManager.badgeCount = -1;
	}

	/** What another account does, through the server's API with that account's token. */
	void as(Store.Account who, String path, Object... params) {
		List list = new ArrayList();
		list.add(new BasicNameValuePair("token", who.token));
		for (int i = 0; i < params.length; i += 2)
			list.add(new BasicNameValuePair(params[i].toString(), params[i + 1].toString()));
		new HttpRequester().execute(ServerUrls.socialServerUrl + path, "POST", list);
	}

	DatabaseManager db;

	UserNotification[] stored() {
		if (db == null)
			db = new DatabaseManager(context);
		return db.getNotifications();
	}

	List<Notification> shown() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	ShowNotifiActivity openNotifications(int rows) throws Exception {
		ShowNotifiActivity screen = Robolectric.buildActivity(ShowNotifiActivity.class).setup().get();
		waitFor(() -> screen.notifications.size() == rows);
		return screen;
	}

	@Test
	public void aLikeByAnotherAccountBecomesAStoredAndASystemNotification() throws Exception {
		Store.Post p = store.addPost(me.id, "salam", "a", "");
		as(ali, "/post/Like", "postId", p.id);

		UserNotification.fetchNotifications(context);

		waitFor(() -> stored().length == 1);
		assertEquals("Like", stored()[0].type);
		assertEquals("Ali پستت رو لایک کرد", stored()[0].getMessage().trim().replaceAll(" +", " "));
		assertEquals(1, shown().size());
		Notification n = shown().get(0);
		assertEquals("android.resource://" + context.getPackageName() + "/2131034112", n.sound.toString());
		assertArrayEquals(new long[] {100, 250, 100, 500}, n.vibrate);
		assertEquals("1 اعلان جدید داری", shadowOf(n).getContentText().toString());
		assertEquals(1, PreferenceHelper.loadInt(context, "NotifCount", 0));
		assertEquals(1, BadgeManager.badgeCount);
		assertEquals("com.lanneto.Abrak.NotifReceived", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void aTypeTurnedOffInTheSettingsIsNotStored() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.NotifSettings(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(AppSettings.getInstance(context).likeNotifEnabled);

		Store.Post p = store.addPost(me.id, "salam", "a", "");
		as(ali, "/post/Like", "postId", p.id);
		as(ali, "/account/AddFollow", "accountId", me.id);
		UserNotification.fetchNotifications(context);

		waitFor(() -> stored().length == 1);
		assertEquals("Followed", stored()[0].type);
		assertEquals(1, PreferenceHelper.loadInt(context, "NotifCount", 0));
	}

	@Test
	public void openingTheListAndReadAllClearTheCount() throws Exception {
		Store.Post p = store.addPost(me.id, "salam", "a", "");
		as(ali, "/post/Like", "postId", p.id);
		as(ali, "/account/AddFollow", "accountId", me.id);
		UserNotification.fetchNotifications(context);
		waitFor(() -> stored().length == 2);
		assertEquals(1, shown().size());

		ShowNotifiActivity screen = openNotifications(2);

		assertEquals(0, PreferenceHelper.loadInt(context, "NotifCount", -1));
		assertEquals(0, BadgeManager.badgeCount);
		assertTrue(shown().isEmpty());
		assertFalse(((UserNotification) screen.notifications.get(0)).isRead);

		screen.ReadAll(null);

		assertTrue(stored()[0].isRead && stored()[1].isRead);
		waitFor(() -> ((UserNotification) screen.notifications.get(0)).isRead && ((UserNotification) screen.notifications.get(1)).isRead);
	}

	@Test
	public void aFollowRowOpensTheFollowersProfileAndIsRead() throws Exception {
		as(ali, "/account/AddFollow", "accountId", me.id);
		UserNotification.fetchNotifications(context);
		waitFor(() -> stored().length == 1);
		ShowNotifiActivity screen = openNotifications(1);

		screen.notifAdapter.getView(0, null, screen.listView).performClick();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ali.id, next.getIntExtra("UserId", 0));
		assertTrue(stored()[0].isRead);
	}

	@Test
	public void aPublicMessageRowOpensTheMessage() throws Exception {
		new UserNotification(new JSONObject().put("AccountId", 1).put("AccountName", "Abrak").put("AccountImagePath", "null")
				.put("Type", "PublicMessage").put("CreateDateTime", "1/2/2015 10:00:00 AM").put("Description", "salam be hame")).store(context);
		ShowNotifiActivity screen = openNotifications(1);

		screen.notifAdapter.getView(0, null, screen.listView).performClick();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(PublicMessageActivity.class.getName(), next.getComponent().getClassName());
		PublicMessageActivity message = Robolectric.buildActivity(PublicMessageActivity.class, next).setup().get();
		assertEquals("salam be hame", ((TextView) message.findViewById(R.id.tv_message)).getText().toString());
		assertEquals("Abrak", ((TextView) message.findViewById(R.id.tv_profile)).getText().toString());
	}

	@Test
	public void withNotificationsOffTheyAreStoredButNotShown() throws Exception {
		AppSettings.getInstance(context).notificationEnabled = false;
		as(ali, "/account/AddFollow", "accountId", me.id);

		UserNotification.fetchNotifications(context);

		waitFor(() -> stored().length == 1);
		assertTrue(shown().isEmpty());
		assertEquals(1, BadgeManager.badgeCount);
	}

	@Test
	public void byDefaultAReplyFromThePostsOwnerIsStoredButNotOneFromAnotherCommenter() throws Exception {
		Store.Account bob = account("Bob");
		Store.Post p = store.addPost(ali.id, "salam", "a", "");
		as(me, "/Comment/Create", "postId", p.id, "body", "aali");
		as(bob, "/Comment/Create", "postId", p.id, "body", "mamnoon");
		as(ali, "/Comment/Create", "postId", p.id, "body", "merci");

		UserNotification.fetchNotifications(context);

		waitFor(() -> stored().length == 1);
		assertEquals(ali.id, stored()[0].accountId);
		assertEquals("Ali در پست خودش به تو جواب داد", stored()[0].getMessage().trim().replaceAll(" +", " "));
	}

	@Test
	public void theSettingsChangeThePicturesTheFeedLoads() throws Exception {
		synchronized (store) {
			store.posts.clear();
		}
		store.addPost(ali.id, "aks", "a", "/Images/1.jpg");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// What the spinner tells its listener when the second choice is picked.
		settings.picQualitySpinner.getOnItemSelectedListener().onItemSelected(settings.picQualitySpinner, null, 1, 1);
		assertEquals(1, AppSettings.getInstance(context).picQuality);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.postList.size() == 1 && !main.loadingUp);
		String path = ((Post) main.postList.get(0)).localImagePath;
		assertTrue(path.contains("Big-"));
		android.widget.ImageView image = (android.widget.ImageView) main.adapter.getView(0, null, main.getListView()).findViewById(R.id.iv_image);
		assertEquals(path.replace("Big-", ""), loadingUri(image));

		settings.showPicsBox.performClick();
		assertFalse(AppSettings.getInstance(context).picsEnabled);
		image = (android.widget.ImageView) main.adapter.getView(0, null, main.getListView()).findViewById(R.id.iv_image);
		assertNull(loadingUri(image));
	}

	@Test
	public void theSettingsAboutShowsTheVersionAndItsBackClosesIt() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.ShowAbout(null);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		TextView version = about.findViewById(R.id.tv_version);
		assertTrue(version.isShown());
		assertEquals("نسخه 1.0", version.getText().toString());

		tap(about.findViewById(R.id.back_btn));
		assertTrue(about.isFinishing());
	}

	/** The address the image loader is fetching into the view (its key is "uri_WxH"), or null. */
	static String loadingUri(android.widget.ImageView view) {
		String key = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getLoadingUriForView(view);
		return key == null ? null : key.substring(0, key.lastIndexOf('_'));
	}

	@Test
	public void aCommentReplyCarryingOnlyThePostIdIsListedAndOpensThatPost() throws Exception {
		Store.Post p = store.addPost(ali.id, "salam", "a", "");
		new UserNotification(new JSONObject().put("AccountId", ali.id).put("AccountName", "Ali").put("AccountImagePath", "null")
				.put("Type", "CommentReply").put("CreateDateTime", "1/2/2015 10:00:00 AM").put("Description", String.valueOf(p.id))).store(context);
		ShowNotifiActivity screen = openNotifications(1);

		View row = screen.notifAdapter.getView(0, null, screen.listView);
		assertEquals("Ali به پستی که نظر داده بودی نظر داد", ((TextView) row.findViewById(android.R.id.text1)).getText().toString().trim().replaceAll(" +", " "));
		row.performClick();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowPostCommentsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(p.id, next.getIntExtra("PostId", 0));
	}
}
