package com.lanneto.abrak;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.signIn;
import static com.taltadex.abrakchat.Messenger.swipe;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneto.Managers.DatabaseManager;
import com.lanneto.classes.FeedActivity;
import com.lanneto.classes.Post;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserSession;
import com.lanneto.server.Store;
import com.taltadex.classes.FileItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;

/** The feed (MainActivity on FeedActivity), its rows, a new post and the archive, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
	Context context;
	Store store;
	Store.Account ali, me;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		store = server().store;
		synchronized (store) {
			store.posts.clear();
		}
		ali = account("Ali");
		me = account("Me");
	}

	/** As IntroActivity's Start leaves it. */
	void guest() {
		UserSession.getAccount(context).setGuid(context, "a37f98f2-911a-4c4b-97cb-5de8ba4853cd");
		PreferenceHelper.saveBoolean(context, "HelpShowed", true);
	}

	MainActivity openFeed(int posts) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.postList.size() == posts && !main.loadingUp);
		return main;
	}

	@Test
	public void aGuestSeesThePublicFeedTheServerHolds() throws Exception {
		store.addPost(ali.id, "salam", "a", "");
		store.addPost(ali.id, "khoobi?", "b", "");
		guest();

		MainActivity main = openFeed(2);

		assertEquals(2, main.getListView().getAdapter().getCount());
		assertEquals("khoobi?", ((Post) main.postList.get(0)).body);
		assertEquals("Ali", ((Post) main.postList.get(0)).userFullName.trim());
	}

	@Test
	public void likingAPostCountsOnTheServerAndInTheRow() throws Exception {
		Store.Post p = store.addPost(ali.id, "salam", "a", "");
		store.addPost(ali.id, "dovomi", "c", "");
		signIn(context, me);
		MainActivity main = openFeed(2);
		waitFor(() -> main.shouldRefresh && main.getListView().getChildCount() == 2);

		// Each row, not only the first, shows its author, date, tags, options and actions.
		for (int i = 0; i < 2; i++) {
			View shown = main.getListView().getChildAt(i);
			for (int id : new int[] {R.id.tv_profile, R.id.tv_date, R.id.v_opt, R.id.v_like, R.id.v_comment, R.id.v_share, R.id.v_archive})
				assertTrue(shown.findViewById(id).isShown());
		}
		View row = main.getListView().getChildAt(1);
		assertTrue(row.findViewById(R.id.tv_tanz).isShown());
		row.findViewById(R.id.v_like).performClick();

		waitFor(() -> p.likes.size() == 1 && ((Post) main.postList.get(1)).totalLiked == 1);
		assertEquals("1  لایک  . 0 نظر", ((TextView) row.findViewById(R.id.tv_likes_comments)).getText().toString());
	}

	@Test
	public void aRightSwipeOnATextRowUncoversReportAndDelete() throws Exception {
		Store.Post p = store.addPost(ali.id, "salam", "a", "");
		signIn(context, me);
		MainActivity main = openFeed(1);
		waitFor(() -> main.shouldRefresh && main.getListView().getChildCount() == 1);
		View row = main.getListView().getChildAt(0);

		// A finger drawn right across the post's text, handed on by the window as on a device.
		int[] at = new int[2];
		row.findViewById(R.id.tv_body).getLocationInWindow(at);
		swipe(main.getWindow().getDecorView(), at[0] + 10, at[1] + 5, 80);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(FeedActivity.screenWidth, row.findViewById(R.id.post_root).getTranslationX(), 0f);
		assertTrue(row.findViewById(R.id.v_delete).isShown());
		row.findViewById(R.id.v_report).performClick();
		waitFor(() -> p.reporters.contains(me.id));
	}

	@Test
	public void aGuestIsAskedToSignUpInsteadOfLiking() throws Exception {
		Store.Post p = store.addPost(ali.id, "salam", "a", "");
		guest();
		MainActivity main = openFeed(1);

		main.adapter.getView(0, null, main.getListView()).findViewById(R.id.v_like).performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PleaseSignInActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Like", next.getStringExtra("Action"));
		assertEquals(0, p.likes.size());
	}

	@Test
	public void aSharedPhotoBecomesANewPostInTheFeed() throws Exception {
		signIn(context, me);
		File jpeg = new File(context.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(jpeg));
		UploadPostNewActivity upload = Robolectric.buildActivity(UploadPostNewActivity.class, share).setup().get();
		waitFor(() -> !upload.post.localImagePath.equals(""));

		((EditText) upload.findViewById(R.id.et_body)).setText("aks-e man");
		upload.OnFieldClicked(upload.findViewById(R.id.tanz));
		upload.Upload(null);
		waitFor(() -> store.posts.size() == 1);

		Store.Post sent = store.posts.firstEntry().getValue();
		assertEquals("a", sent.fieldId);
		assertTrue(store.files.containsKey(sent.imagePath));
		Post shown = (Post) openFeed(1).postList.get(0);
		assertEquals("aks-e man", shown.body);
		assertTrue(shown.imagePath.endsWith(sent.imagePath));
	}

	@Test
	public void aPickedVideoOverTheLimitIsRefusedAndOneUnderItIsShownAndUploadedWithThePost() throws Exception {
		signIn(context, me);
		// The gallery's video: a MediaStore row naming its file.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
		Uri picked = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
		byte[] film = "a short film".getBytes();
		try (OutputStream out = context.getContentResolver().openOutputStream(picked)) {
			out.write(film);
		}
		String path;
		try (Cursor c = context.getContentResolver().query(picked, new String[] {MediaStore.Video.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			path = c.getString(0);
		}
		// What the media framework reads from the file: its type and the frame the thumbnail is taken from.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		UploadPostNewActivity upload = Robolectric.buildActivity(UploadPostNewActivity.class,
				new Intent().putExtra("FromMyApp", true)).setup().get();

		// At 50 MB the file is over the limit: the pick is refused with a dialog.
		try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
			file.setLength(50 * 1024 * 1024);
			upload.UploadVideo(null);
			shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
			assertEquals(FileItem.largeFileMessage, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			assertEquals("", upload.post.localImagePath);
			file.setLength(film.length);
		}

		upload.UploadVideo(null);
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		waitFor(() -> !upload.progressDialog.isShowing());
		ImageView thumb = upload.findViewById(R.id.iv_photo);
		assertEquals(40, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

		upload.OnFieldClicked(upload.findViewById(R.id.tanz));
		upload.Upload(null);
		waitFor(() -> store.posts.size() == 1);
		assertArrayEquals(film, store.files.get(store.posts.firstEntry().getValue().imagePath));
	}

	@Test
	public void anArchivedPostIsListedInTheArchive() throws Exception {
		store.addPost(ali.id, "negah dar", "c", "");
		signIn(context, me);
		MainActivity main = openFeed(1);

		main.adapter.getView(0, null, main.getListView()).findViewById(R.id.v_archive).performClick();
		waitFor(() -> new DatabaseManager(context).getArchivedPosts().length == 1);

		ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
		assertEquals(1, archive.getListView().getAdapter().getCount());
		assertEquals("negah dar", ((Post) archive.postList.get(0)).body);
	}

	@Test
	public void theFollowedFeedHoldsOnlyFollowedAccountsAndIsRemembered() throws Exception {
		store.addPost(ali.id, "az ali", "a", "");
		store.addPost(account("Sara").id, "az sara", "a", "");
		store.addFollow(me.id, ali.id);
		signIn(context, me);
		MainActivity main = openFeed(2);

		main.LoadFriends(null);
		waitFor(() -> main.postList.size() == 1 && !main.loadingUp);
		assertEquals("az ali", ((Post) main.postList.get(0)).body);

		MainActivity again = openFeed(1);
		assertTrue(again.followingOnly);
	}

	@Test
	public void olderPagesAreAppendedUntilAShortPageEndsThem() throws Exception {
		for (int i = 0; i < 12; i++)
			store.addPost(ali.id, "p" + i, "a", "");
		guest();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.postList.size() >= 10 && !main.loadingUp);

		main.loadOlder();
		waitFor(() -> main.postList.size() == 12 && !main.loadingDown);
		assertEquals("p0", ((Post) main.postList.get(11)).body);
		assertTrue(main.shouldRefresh);
	}

	@Test
	public void theSidePanelOpensTheArchiveAndAsksAGuestToSignUpToEditAProfile() throws Exception {
		guest();
		MainActivity main = openFeed(0);

		main.OpenRightSide(null);
		main.OpenArchive(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ArchiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.EditProfile(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PleaseSignInActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("EditProfile", next.getStringExtra("Action"));
	}

	@Test
	public void withPicturesOffARecycledRowDoesNotKeepThePreviousPostsPicture() throws Exception {
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		store.addPost(ali.id, "aval", "a", store.addFile("1.jpg", jpeg.toByteArray()));
		store.addPost(ali.id, "dovom", "a", store.addFile("2.jpg", jpeg.toByteArray()));
		guest();
		MainActivity main = openFeed(2);
		View row = main.adapter.getView(0, null, main.getListView());
		ImageView image = row.findViewById(R.id.iv_image);
		waitFor(() -> image.getDrawable() != null);

		com.lanneto.classes.AppSettings.getInstance(context).picsEnabled = false;
		main.adapter.getView(1, row, main.getListView());

		assertEquals(View.VISIBLE, image.getVisibility());
		assertNull(image.getDrawable());
	}
}
