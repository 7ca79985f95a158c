package com.taltadex.abrakchat;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.inChatList;
import static com.taltadex.abrakchat.Messenger.seen;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.signIn;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneto.abrak.R;
import com.lanneto.server.Store;
import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatListStore;
import com.taltadex.classes.ChatSettings;
import com.taltadex.classes.Contact;
import com.taltadex.classes.SelectableItem;
import com.taltadex.managers.ChatApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Create a group, invite, accept, rename, remove, leave, and a chat's background and mute, each
 * through its screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
	Context context;
	Store store;
	Store.Account me, ali, sara;

	@Before
	public void signInAsMe() throws Exception {
		context = RuntimeEnvironment.getApplication();
		store = server().store;
		me = account("Me");
		ali = account("Ali");
		sara = account("Sara");
		signIn(context, me);
	}

	private Store.Group group(int admin, Store.Account... members) {
		Store.Group g = store.addGroup("Team", admin);
		for (Store.Account a : members)
			g.codes.put(a.id, Store.MEMBER);
		return g;
	}

	/** The groups on the server reach the local store and the chat list, as the first sync does. */
	private void syncGroups() throws InterruptedException {
		ChatApi.syncAll(context);
		waitFor(() -> ChatListStore.chatList.size() > 0);
	}

	private static Intent address(Class<?> screen, String key, String value) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
	}

	@Test
	public void createdGroupIsOnTheServerAndInTheChatList() throws Exception {
		CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		assertEquals(SelectContactActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.onActivityResult(screen.requestCodeSelect, Activity.RESULT_OK, new Intent().putExtra("Selected", ali.id + ""));
		screen.nameInput.setText("Team");
		int before = store.groups.size();
		screen.CreateGroup(null);

		waitFor(() -> store.groups.size() > before && inChatList("G:" + store.groups.lastKey()));
		Store.Group g = store.groups.lastEntry().getValue();
		assertEquals("Team", g.name);
		assertEquals(Store.INVITED, g.code(ali.id));
		// Ali is only invited, so his state is listed before the chat opens.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("G:" + g.id, next.getStringExtra("OtherAddress"));
	}

	@Test
	public void groupOverTheSizeLimitIsRefusedWithTheLimitMessage() throws Exception {
		CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
		String ids = "";
		for (int i = 0; i < 50; i++)
			ids += (i == 0 ? "" : ",") + account("M" + i).id;
		screen.onActivityResult(screen.requestCodeSelect, Activity.RESULT_OK, new Intent().putExtra("Selected", ids));
		screen.nameInput.setText("Big");
		int before = store.groups.size();
		screen.CreateGroup(null);

		waitFor(() -> !screen.progressDialog.isShowing());
		assertEquals("محدودیت تعداد", ShadowToast.getTextOfLatestToast());
		assertEquals(before, store.groups.size());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void invitingFromChatSettingsInvitesOnTheServer() throws Exception {
		Store.Group g = group(me.id, ali);
		syncGroups();
		ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, address(ChatSettingActivity.class, "Address", "G:" + g.id)).setup().get();
		// The synced members are listed as members, none of them under the pending mask.
		for (int i = 1; i < screen.members.size(); i++)
			assertEquals(View.GONE, screen.membersAdapter.getView(i, null, screen.horizontalList).findViewById(R.id.pending_mask).getVisibility());
		screen.onActivityResult(screen.requestCodeBackground, Activity.RESULT_OK, new Intent().putExtra("Selected", sara.id + ""));

		waitFor(() -> !screen.progressDialog.isShowing());
		assertEquals(Store.INVITED, g.code(sara.id));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("G:" + g.id, shadowOf(screen).getNextStartedActivity().getStringExtra("OtherAddress"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void inviteToAGroupImNotInFailsAndStays() throws Exception {
		Store.Group g = group(ali.id);
		ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, address(ChatSettingActivity.class, "Address", "G:" + g.id)).setup().get();
		screen.inviteMembers(sara.id + "");

		waitFor(() -> !screen.progressDialog.isShowing());
		assertEquals("خطا", ShadowToast.getTextOfLatestToast());
		assertNull(g.code(sara.id));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void acceptingAnInvitationJoinsAndOpensTheGroup() throws Exception {
		Store.Group g = group(ali.id);
		g.codes.put(me.id, Store.INVITED);
		GroupViewActivity screen = Robolectric.buildActivity(GroupViewActivity.class, address(GroupViewActivity.class, "GroupId", g.id + "")).setup().get();
		screen.Accept(null);

		waitFor(() -> screen.isFinishing());
		assertEquals(Store.MEMBER, g.code(me.id));
		assertEquals("G:" + g.id, shadowOf(screen).getNextStartedActivity().getStringExtra("OtherAddress"));
	}

	@Test
	public void renamingTheGroupRenamesItOnTheServerAndOnScreen() throws Exception {
		Store.Group g = group(me.id, ali);
		syncGroups();
		GroupSettingsActivity screen = Robolectric.buildActivity(GroupSettingsActivity.class, address(GroupSettingsActivity.class, "Address", "G:" + g.id)).setup().get();
		screen.ShowChangeGroupName(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_name)).setText("Family");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor(() -> screen.groupNameView.getText().toString().equals("Family"));
		assertEquals("Family", g.name);
	}

	@Test
	public void adminRemovesAMember() throws Exception {
		Store.Group g = group(me.id, ali, sara);
		syncGroups();
		GroupSettingsActivity screen = Robolectric.buildActivity(GroupSettingsActivity.class, address(GroupSettingsActivity.class, "Address", "G:" + g.id)).setup().get();
		screen.confirmRemoveMember(member(screen, ali.id));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor(() -> member(screen, ali.id) == null);
		assertEquals(Store.REMOVED, g.code(ali.id));
		assertEquals(Store.MEMBER, g.code(sara.id));
	}

	@Test
	public void aMemberWhoIsNotAdminGetsNoRemoveDialog() throws Exception {
		Store.Group g = group(ali.id, me, sara);
		syncGroups();
		GroupSettingsActivity screen = Robolectric.buildActivity(GroupSettingsActivity.class, address(GroupSettingsActivity.class, "Address", "G:" + g.id)).setup().get();
		ShadowAlertDialog.reset();
		screen.confirmRemoveMember(member(screen, sara.id));

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Store.MEMBER, g.code(sara.id));
	}

	private static SelectableItem member(GroupSettingsActivity screen, int id) {
		for (SelectableItem item : screen.members)
			if (item.contact.userId == id)
				return item;
		return null;
	}

	@Test
	public void leavingFromTheChatListLeavesTheGroup() throws Exception {
		Store.Group g = group(ali.id, me);
		syncGroups();
		ChatListFragment list = new ChatListFragment();
		list.context = Robolectric.buildActivity(Activity.class).setup().get();
		ChatItem chat = ChatListStore.chatList.get(0);
		new LeaveGroupConfirmListener(list, chat).onClick(null, DialogInterface.BUTTON_POSITIVE);

		waitFor(() -> !inChatList("G:" + g.id));
		assertEquals(Store.LEFT, g.code(me.id));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void backgroundAndMuteAreKeptForTheChat() throws Exception {
		String key = "C:" + ali.id;
		ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, address(ChatSettingActivity.class, "Address", key)).setup().get();
		boolean notified = screen.notifToggle.isChecked();
		screen.ToggleNotif(null);
		screen.ChangeChatBackGround(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ChooseBackgroundActivity chooser = Robolectric.buildActivity(ChooseBackgroundActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) chooser.findViewById(R.id.grid);
		assertTrue(grid.getChildAt(2).isShown());
		assertFalse(seen(chooser.findViewById(R.id.no_photo)));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		screen.onActivityResult(screen.requestCodeCustomBackground, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		String url = "http://127.0.0.1:" + server().httpPort() + "/Images/_ChatBackgrounds/default_2.jpg";

		ChatSettings stored = new ChatSettings(key).load(context);
		assertEquals(!notified, stored.notificationsEnabled);
		assertEquals(url, stored.backgroundPath);

		// "No picture" is the third item, shown once a background is set.
		screen.ChangeChatBackGround(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("", new ChatSettings(key).load(context).backgroundPath);
	}

	@Test
	public void anUnreadableDevicePictureLeavesTheBackground() throws Exception {
		String key = "C:" + sara.id;
		ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, address(ChatSettingActivity.class, "Address", key)).setup().get();
		Uri missing = Uri.fromFile(new File(context.getCacheDir(), "none.jpg"));
		screen.onActivityResult(screen.requestCodeImage, Activity.RESULT_OK, new Intent().setData(missing));

		waitFor(() -> "خطا در بارگزاری تصویر".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", new ChatSettings(key).load(context).backgroundPath);
	}

	@Test
	public void aDevicePictureIsUploadedAndBecomesTheBackground() throws Exception {
		String key = "C:" + ali.id;
		ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class, address(ChatSettingActivity.class, "Address", key)).setup().get();
		File picture = new File(context.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		screen.onActivityResult(screen.requestCodeImage, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		String base = "http://127.0.0.1:" + server().httpPort();
		waitFor(() -> background(key).startsWith(base + "/"));
		synchronized (server().store) {
			assertTrue(server().store.files.containsKey(background(key).substring(base.length())));
		}
	}

	private String background(String key) {
		try {
			return new ChatSettings(key).load(context).backgroundPath;
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aGroupListingNoMembersStillShowsItsPage() throws Exception {
		// The stand-in always lists the viewer, so the empty list goes to the task itself; the screen
		// is on a group that is not mine, so its own load shows nothing.
		Store.Group g = group(ali.id);
		GroupViewActivity screen = Robolectric.buildActivity(GroupViewActivity.class, address(GroupViewActivity.class, "GroupId", g.id + "")).setup().get();
		new LoadMembersTask(screen).handleMembers("{\"Members\":[]}");

		assertEquals(View.GONE, screen.loadingView.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.page_content).getVisibility());
	}

	@Test
	public void aReusedStatusRowDropsTheStatusOfItsLastMember() throws Exception {
		SelectableItem invited = new SelectableItem(Contact.getContact(context, ali.id + ""), false);
		invited.label = Store.INVITED;
		SelectableItem other = new SelectableItem(Contact.getContact(context, sara.id + ""), false);
		other.label = "2006";
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MemberStatusAdapter adapter = new MemberStatusAdapter(host, 0, 0, Arrays.asList(invited, other));
		ListView list = new ListView(host);
		View row = adapter.getView(0, null, list);
		adapter.getView(1, row, list);

		assertEquals("", ((TextView) row.findViewById(R.id.tv_error_status)).getText().toString());
	}
}
