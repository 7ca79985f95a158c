package com.lanneto.abrak;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.signIn;
import static com.taltadex.abrakchat.Messenger.tap;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanneto.server.Store;
import com.taltadex.abrakchat.ChatListFragment;
import com.taltadex.abrakchat.ContactListFragment;
import com.taltadex.abrakchat.PeopleFragment;
import com.taltadex.abrakchat.SyncActivity;
import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatListStore;
import com.taltadex.classes.Contact;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatApi;
import com.taltadex.managers.ChatDatabase;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The messenger home: its gate, and the tabs listing what the stand-in server holds. */
@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {
	Context context;
	Store store;
	Store.Account me;

	@Before
	public void signInAsMe() throws Exception {
		context = RuntimeEnvironment.getApplication();
		store = server().store;
		me = account("Me");
		signIn(context, me);
	}

	@Test
	public void withoutAFirstSyncTheSyncScreenOpensInstead() {
		AppUtils.savePrefBoolean(context, "HasSynced", false);
		ChatMainActivity home = Robolectric.buildActivity(ChatMainActivity.class).create().get();

		assertEquals(SyncActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void chatsTabListsTheGroupsTheServerHoldsWithTheirMembersPhotos() throws Exception {
		Store.Account ali = account("Ali");
		Store.Group g = store.addGroup("Kooh", ali.id);
		g.codes.put(me.id, Store.MEMBER);
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		Contact contact = new Contact(ali.id);
		contact.phoneNumber = ali.phone;
		contact.name = "Ali";
		contact.imagePath = store.addFile("ali.jpg", photo.toByteArray());
		new ChatDatabase(context).updatePerson(contact);
		ChatApi.syncAll(context);
		waitFor(() -> ChatListStore.chatList.size() == 1);

		ChatMainActivity home = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		ChatListFragment chats = (ChatListFragment) home.fragments.get(0);
		assertEquals(1, chats.adapter.getCount());
		assertEquals("Kooh", ((ChatItem) chats.adapter.getItem(0)).displayName);
		// Ali, the admin, is the first member shown on the group's row.
		ImageView admin = chats.adapter.getView(0, null, chats.listView).findViewById(R.id.iv_chat_1);
		waitFor(() -> admin.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) admin.getDrawable()).getBitmap().getWidth() == 40);
	}

	@Test
	public void followingsTabListsTheFollowedAccountsAndSearchNarrowsThem() throws Exception {
		Store.Account ali = account("Ali"), sara = account("Sara");
		store.addFollow(me.id, ali.id);
		store.addFollow(me.id, sara.id);

		ChatMainActivity home = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		home.viewPager.setCurrentItem(2);
		ContactListFragment followings = (ContactListFragment) home.fragments.get(2);
		waitFor(() -> followings.allContacts.size() == 2);

		home.OpenSearchBar(null);
		home.searchInput.setText("Sar");
		assertEquals(1, followings.displayedList.size());
		assertEquals(sara.id, ((Contact) followings.displayedList.get(0)).userId);

		home.CloseSearchBar(null);
		assertEquals(2, followings.displayedList.size());
	}

	@Test
	public void tappingATabLabelOpensThatTabWithTheIndicatorUnderIt() throws Exception {
		store.addFollow(me.id, account("Ali").id);
		ChatMainActivity home = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
		int[] labels = { R.id.tab_contacts, R.id.tab_followings, R.id.tab_chats };
		for (int i = 0; i < 3; i++) {
			View label = home.findViewById(labels[i]);
			int[] at = new int[2];
			label.getLocationInWindow(at);
			float x = at[0] + label.getWidth() / 2f;
			tap(label);

			int tab = (i + 1) % 3;
			assertEquals(tab, home.viewPager.getCurrentItem());
			View indicated = strip.getChildAt(tab);
			indicated.getLocationInWindow(at);
			assertTrue(at[0] <= x && x < at[0] + indicated.getWidth());
		}
		ContactListFragment followings = (ContactListFragment) home.fragments.get(2);
		waitFor(() -> followings.allContacts.size() == 1);
	}

	/** The phone book: Ali, written with the country code, and a number with no account. */
	public static class PhoneBook extends ContentProvider {
		static String aliPhone;

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { "Ali Home", "+98 " + aliPhone.substring(1), null });
			c.addRow(new Object[] { "Plumber", "0912 999 8877", null });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactsTabListsThePhoneContactsThatHaveAccounts() throws Exception {
		PhoneBook.aliPhone = account("Ali").phone;
		account("Sara");
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

		ChatMainActivity home = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		PeopleFragment people = (PeopleFragment) home.fragments.get(1);
		waitFor(() -> people.contacts.size() == 1);
		assertEquals("Ali Home", ((Contact) people.contacts.get(0)).fullName);
	}
}
