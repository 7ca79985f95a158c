package com.lanneto.abrak;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.Comment;
import com.lanneto.classes.CommentState;
import com.lanneto.classes.UserAccount;
import com.lanneto.server.Store;
import com.taltadex.classes.TouchImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The post page with its comments, and the likers list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PostPageTest {
	Context context;
	Store store;
	Store.Account ali, me;
	String socialServer;

	@Before
	public void setUp() throws Exception {
		ShadowChoreographer.setPaused(true);
		context = RuntimeEnvironment.getApplication();
		store = server().store;
		socialServer = ServerUrls.socialServerUrl;
		ali = account("Ali");
		me = account("Me");
	}

	/**
	 * Like Messenger.waitFor, but the clock moves on, one frame at a time: the screens' loading
	 * circles repeat without end, so the choreographer is paused (unpaused, an idle() would draw
	 * their frames forever) and frames, and the layouts other messages wait behind, come as time passes.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@After
	public void tearDown() {
		ServerUrls.socialServerUrl = socialServer;
	}

	/** The plain way in (no StartY): the post and its first page of comments come from the server. */
	ShowPostCommentsActivity openPost(Store.Post p, int comments) throws Exception {
		Intent open = new Intent(context, ShowPostCommentsActivity.class).putExtra("PostId", p.id)
				.putExtra("UserId", p.accountId).putExtra("FullName", "Ali").putExtra("ImagePath", "")
				.putExtra("Type", "").putExtra("CreateDateTime", p.created);
		ShowPostCommentsActivity page = Robolectric.buildActivity(ShowPostCommentsActivity.class, open).setup().get();
		waitFor(() -> page.pending && page.comments.size() == comments + 1);
		return page;
	}

	Comment listed(ShowPostCommentsActivity page, int position) {
		return (Comment) page.comments.get(position);
	}

	@Test
	public void aSentCommentIsListedAndCountedInTheStatsTheFeedGetsBack() throws Exception {
		Store.Post p = store.addPost(ali.id, "salam", "a", "");
		signIn(context, me);
		ShowPostCommentsActivity page = openPost(p, 0);

		((EditText) page.findViewById(R.id.et_body)).setText("aali bood");
		page.SendComment(null);
		waitFor(() -> p.comments.size() == 1 && listed(page, 1).state == CommentState.none);

		assertEquals(p.comments.get(0).id, listed(page, 1).id);
		page.onBackPressed();
		Intent stats = shadowOf(page).getResultIntent();
		assertEquals(p.id, stats.getIntExtra("PostId", 0));
		assertEquals(1, stats.getIntExtra("Comments", 0));
		assertEquals("aali bood", listed(openPost(p, 1), 1).body);
	}

	/** The page's list row at position as the screen shows it. */
	View shown(ShowPostCommentsActivity page, int position) throws Exception {
		waitFor(() -> page.listView.getChildCount() > position);
		return page.listView.getChildAt(position);
	}

	@Test
	public void anOwnCommentIsDeletedAfterTheConfirmation() throws Exception {
		Store.Post p = store.addPost(ali.id, "salam", "a", "");
		store.addComment(p, me.id, "eshtebah");
		signIn(context, me);
		ShowPostCommentsActivity page = openPost(p, 1);

		View delete = shown(page, 1).findViewById(R.id.tv_delete);
		assertTrue(delete.isShown());
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitFor(() -> p.comments.isEmpty() && page.comments.size() == 1);
	}

	@Test
	public void thePostAndACommentShowTheirAuthorsAndDeleteIsNotOfferedOnAnothersComment() throws Exception {
		Store.Post p = store.addPost(ali.id, "salam", "a", "");
		store.addComment(p, ali.id, "az ali");
		signIn(context, me);
		ShowPostCommentsActivity page = openPost(p, 1);

		for (int id : new int[] {R.id.tv_profile, R.id.tv_date, R.id.v_opt, R.id.v_like})
			assertTrue(shown(page, 0).findViewById(id).isShown());
		for (int id : new int[] {R.id.tv_profile, R.id.tv_body, R.id.tv_date})
			assertTrue(shown(page, 1).findViewById(id).isShown());
		assertEquals(false, shown(page, 1).findViewById(R.id.tv_delete).isShown());
	}

	@Test
	public void olderCommentsAreLoadedFromTheRowAboveTheComments() throws Exception {
		Store.Post p = store.addPost(ali.id, "salam", "a", "");
		for (int i = 0; i < 11; i++)
			store.addComment(p, ali.id, "c" + i);
		signIn(context, me);
		ShowPostCommentsActivity page = openPost(p, 10);

		View older = shown(page, 1).findViewById(R.id.load_top);
		assertTrue(older.isShown());
		older.performClick();
		waitFor(() -> page.comments.size() == 12);
		assertEquals("c0", listed(page, 1).body);
	}

	@Test
	public void aCommentThatFailedIsSentAgainFromItsRetry() throws Exception {
		Store.Post p = store.addPost(ali.id, "salam", "a", "");
		signIn(context, me);
		ShowPostCommentsActivity page = openPost(p, 0);

		ServerUrls.socialServerUrl = socialServer + "/gone"; // a reply that is no comment
		((EditText) page.findViewById(R.id.et_body)).setText("dobare");
		page.SendComment(null);
		waitFor(() -> listed(page, 1).state == CommentState.error);
		View row = shown(page, 1);
		assertTrue(row.findViewById(R.id.tv_retry).isShown());

		ServerUrls.socialServerUrl = socialServer;
		row.findViewById(R.id.tv_retry).performClick();
		waitFor(() -> p.comments.size() == 1 && listed(page, 1).state == CommentState.none);
	}

	ShowLikersActivity openLikers(Store.Post p) {
		Intent open = new Intent(context, ShowLikersActivity.class).putExtra("PostId", p.id)
				.putExtra("TotalLikes", 0).putExtra("TotalViews", 0).putExtra("TotalComments", 0);
		return Robolectric.buildActivity(ShowLikersActivity.class, open).setup().get();
	}

	@Test
	public void theLikersAreListedWithThePostsTotals() throws Exception {
		Store.Post p = store.addPost(me.id, "salam", "a", "");
		store.addLike(p, ali.id);
		store.addLike(p, account("Sara").id);
		store.addComment(p, ali.id, "bah");
		signIn(context, me);

		ShowLikersActivity likers = openLikers(p);
		waitFor(() -> likers.likers.size() == 2);

		assertEquals("Ali", ((UserAccount) likers.likers.get(0)).fullName);
		assertEquals(2, likers.getListView().getAdapter().getCount());
		assertTrue(likers.findViewById(R.id.like).isShown());
		likers.onBackPressed();
		Intent stats = shadowOf(likers).getResultIntent();
		assertEquals(2, stats.getIntExtra("Likes", 0));
		assertEquals(1, stats.getIntExtra("Comments", 0));
	}

	@Test
	public void likersComeInPagesOfTen() throws Exception {
		Store.Post p = store.addPost(me.id, "salam", "a", "");
		for (int i = 0; i < 11; i++)
			store.addLike(p, account("L" + i).id);
		signIn(context, me);

		ShowLikersActivity likers = openLikers(p);
		waitFor(() -> likers.likers.size() >= 10);
		likers.loadMore();
		waitFor(() -> likers.likers.size() == 11);
		likers.loadMore();
		waitFor(() -> likers.minLoadCount < 10);
		assertEquals(11, likers.likers.size());
	}

	ShowPhoto openPhoto(String imagePath, int postId) {
		Intent open = new Intent(context, ShowPhoto.class).putExtra("ImagePath", imagePath).putExtra("FullName", "Ali")
				.putExtra("postId", postId).putExtra("liked", false).putExtra("ShowFooter", true);
		return Robolectric.buildActivity(ShowPhoto.class, open).setup().get();
	}

	@Test
	public void aPhotoIsLikedFromThePhotoViewer() throws Exception {
		Store.Post p = store.addPost(ali.id, "aks", "a", "");
		signIn(context, me);
		ShowPhoto photo = openPhoto(ServerUrls.fileServerUrl + "/x.jpg", p.id);

		photo.Like(null);
		waitFor(() -> p.likes.size() == 1);

		photo.Back(null);
		assertEquals(true, shadowOf(photo).getResultIntent().getBooleanExtra("Liked", false));
	}

	@Test
	public void aPhotoIsZoomedSavedToStorageAndShared() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		String path = store.addFile("aks.jpg", jpeg.toByteArray());
		String name = path.substring(path.lastIndexOf('/') + 1);
		signIn(context, me);
		ShowPhoto photo = openPhoto(ServerUrls.fileServerUrl + path, 0);

		TouchImageView view = (TouchImageView) photo.findViewById(R.id.iv_photo);
		waitFor(() -> view.getDrawable() != null && view.getWidth() > 0);
		View window = photo.getWindow().getDecorView();
		for (long t : new long[] { 0, 100 }) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 240, 0));
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 240, 0));
		}
		waitFor(view::isZoomed);

		photo.SavePhoto(null);
		waitFor(() -> "ذخیره شد".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(true, new File(Environment.getExternalStorageDirectory(), "Abrak/Big-" + name).isFile());

		photo.SharePhoto(null);
		waitFor(() -> shadowOf(photo).peekNextStartedActivity() != null);
		Intent share = shadowOf(photo).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(true, share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".Abrak/Big-" + name));
	}

	@Test
	@Config(qualifiers = "small")
	public void theTrackLabelOfAPostOpensTheFeedOnASmallScreen() throws Exception {
		Store.Post p = store.addPost(ali.id, "salam", "t01", "");
		signIn(context, me);
		ShowPostCommentsActivity page = openPost(p, 0);

		waitFor(() -> page.listView.getChildCount() > 0
				&& page.listView.getChildAt(0).findViewById(R.id.tv_track_pic).isShown());
		page.listView.getChildAt(0).findViewById(R.id.tv_track_pic).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
