package com.lanneto.abrak;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.signIn;
import static com.taltadex.abrakchat.Messenger.tap;
import static com.lanneto.abrak.PostPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserAccount;
import com.lanneto.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

/** Profiles, follows, blocking, editing the own profile, search and find-friends, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
	Context context;
	Store store;
	Store.Account ali, me;

	@Before
	public void setUp() throws Exception {
		ShadowChoreographer.setPaused(true); // see PostPageTest.waitFor
		context = RuntimeEnvironment.getApplication();
		store = server().store;
		ali = account("Ali");
		me = account("Me");
		signIn(context, me);
	}

	ProfileActivity openProfile(Store.Account a) throws Exception {
		Intent open = new Intent(context, ProfileActivity.class).putExtra("UserId", a.id)
				.putExtra("FullName", a.fullName()).putExtra("ImagePath", "");
		ProfileActivity page = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
		waitFor(() -> page.profileLoaded);
		return page;
	}

	@Test
	public void followingAnAccountCountsAndListsMeAsItsFollower() throws Exception {
		ProfileActivity page = openProfile(ali);

		page.Follow(null);
		waitFor(() -> store.follow(me.id, ali.id) != null && page.profile.isFollow);

		assertEquals(1, page.profile.followersCount);
		assertEquals("دنبال کننده ها : \n1", page.followersView.getText().toString());
		page.Follower(null);
		Intent list = shadowOf(page).getNextStartedActivity();
		ShowFollowsActivity followers = Robolectric.buildActivity(ShowFollowsActivity.class, list).setup().get();
		waitFor(() -> followers.followers.size() == 1);
		assertEquals(me.id, ((UserAccount) followers.followers.get(0)).accountId);
		assertFalse(followers.findViewById(R.id.like).isShown());
	}

	@Test
	public void aFollowersPageThatFailsEndsTheLoadingRow() throws Exception {
		for (int i = 0; i < 10; i++)
			store.addFollow(account("F" + i).id, ali.id);
		Intent list = new Intent(context, ShowFollowsActivity.class).putExtra("Action", "Followers")
				.putExtra("UserId", ali.id).putExtra("UserFullName", ali.fullName());
		ShowFollowsActivity followers = Robolectric.buildActivity(ShowFollowsActivity.class, list).setup().get();
		waitFor(() -> followers.followers.size() == 10);

		String socialServer = ServerUrls.socialServerUrl;
		ServerUrls.socialServerUrl = socialServer + "/gone"; // a reply that is no page
		try {
			followers.loadMore();
			assertEquals(11, followers.adapter.getCount());
			waitFor(() -> followers.adapter.getCount() == 10);
		} finally {
			ServerUrls.socialServerUrl = socialServer;
		}
	}

	@Test
	public void aRefusedFollowLeavesTheProfileUnfollowed() throws Exception {
		store.blocks.computeIfAbsent(ali.id, k -> new HashSet<>()).add(me.id);
		ProfileActivity page = openProfile(ali);

		page.Follow(null);
		waitFor(() -> page.followButton.isEnabled());

		assertEquals("نشد!", ShadowToast.getTextOfLatestToast());
		assertFalse(page.profile.isFollow);
		assertEquals(0, page.profile.followersCount);
		assertEquals("دنبال کن\n", page.followStateView.getText().toString());
	}

	@Test
	public void blockingAnAccountEndsTheFollowAndMarksTheProfile() throws Exception {
		store.addFollow(me.id, ali.id);
		ProfileActivity page = openProfile(ali);
		assertTrue(page.profile.isFollow);

		page.Block(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> store.blocked(me.id, ali.id) && page.profile.isBlocked);

		assertNull(store.follow(me.id, ali.id));
		assertFalse(page.profile.isFollow);
		assertTrue(page.fullNameView.getText().toString().endsWith("(مسدود شده)"));
		assertEquals("لغو مسدود کردن", page.blockButton.getText().toString());
	}

	@Test
	public void aRefusedBlockIsNotReportedAsDone() throws Exception {
		ProfileActivity page = openProfile(ali);
		store.accounts.remove(ali.id);

		page.fullNameView.setText(""); // drawn again once the reply is handled
		page.Block(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> page.fullNameView.getText().length() > 0);

		assertFalse(page.profile.isBlocked);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEditedProfileIsStoredOnTheServerAndInTheSession() throws Exception {
		EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

		((EditText) edit.findViewById(R.id.et_fname)).setText("Reza");
		((EditText) edit.findViewById(R.id.et_height)).setText("180");
		((EditText) edit.findViewById(R.id.et_job)).setText("moallem");
		edit.findViewById(R.id.tb_girl).performClick();
		edit.Save(null);
		waitFor(() -> edit.isFinishing());

		assertEquals("Reza", me.firstName);
		assertEquals(180, me.height);
		assertEquals(2, me.gender);
		assertEquals("moallem", me.job);
		assertEquals("Reza", PreferenceHelper.loadString(context, "FirstName", ""));
	}

	@Test
	public void aProfileWithoutAnyNameIsNotSent() throws Exception {
		EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

		((EditText) edit.findViewById(R.id.et_fname)).setText("  ");
		((EditText) edit.findViewById(R.id.et_lname)).setText("");
		edit.Save(null);

		assertEquals("نام و یا نام خانوادگی خودتو وارد کن", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertEquals("Me", me.firstName);
	}

	SearchResultActivity search(String firstName) {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.et_fname)).setText(firstName);
		search.SearchPeople(null);
		Intent next = shadowOf(search).getNextStartedActivity();
		return Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
	}

	@Test
	public void searchingByNameFindsTheAccount() throws Exception {
		Store.Account parastoo = account("Parastoo");

		SearchResultActivity result = search("Parastoo");
		waitFor(() -> result.results.size() == 1);

		assertEquals(parastoo.id, ((UserAccount) result.results.get(0)).accountId);
		assertEquals(1, result.listView.getAdapter().getCount());
		assertEquals(View.GONE, result.loadingView.getVisibility());
	}

	@Test
	public void aSearchWithoutMatchesSaysSo() throws Exception {
		SearchResultActivity result = search("Nobody-by-this-name");
		waitFor(() -> result.retryView.getVisibility() == View.VISIBLE);

		assertEquals(0, result.results.size());
		assertEquals("هیچی پیدا نشد!", ((TextView) result.findViewById(R.id.tv_loading)).getText().toString());
	}

	@Test
	public void findFriendsShowsTheNewestAccountsAndATapOpensTheProfile() throws Exception {
		Store.Account newest = account("Taze");

		FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
		waitFor(() -> !find.isLoading && find.cards[0].cardView.getScaleY() == 1);

		assertEquals("Taze", find.cards[0].currentItem.fullName.trim());
		assertTrue(find.cards[0].nameText.isShown());
		tap(find.cards[0].profileImage);
		Intent next = shadowOf(find).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(newest.id, next.getIntExtra("UserId", 0));
	}

	@Test
	public void aTooLongHeightDoesNotStopTheSave() throws Exception {
		EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

		((EditText) edit.findViewById(R.id.et_fname)).setText("Reza");
		((EditText) edit.findViewById(R.id.et_height)).setText("18000000000");
		edit.Save(null);
		waitFor(() -> edit.isFinishing());

		assertEquals("Reza", me.firstName);
	}

	@Test
	public void aFailedPhotoUploadKeepsTheOldPhoto() throws Exception {
		me.imagePath = store.addFile("me.jpg", new byte[] {1, 2, 3});
		String old = me.imagePath;
		ProfileActivity page = openProfile(me);

		new UploadAccountImageTask(page).execute("/no/such/profile.jpg");
		waitFor(() -> !page.progressDialog.isShowing());

		assertEquals(old, me.imagePath);
	}

	@Test
	public void deletingTheOwnPhotoClearsItOnTheServer() throws Exception {
		me.imagePath = store.addFile("me.jpg", new byte[] {1, 2, 3});
		ProfileActivity page = openProfile(me);

		page.ShowProfileImage(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		waitFor(() -> !page.progressDialog.isShowing());

		assertEquals("", me.imagePath);
		assertEquals("", page.profile.imagePath);
	}

	@Test
	public void theResultsScreenOpenedWithoutASearchClosesItself() throws Exception {
		SearchActivity.searchParams = null; // as in a new process

		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
		assertTrue(result.isFinishing());
	}
}
