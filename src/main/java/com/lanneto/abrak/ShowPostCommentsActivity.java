/*
 * Shows a post and its comments in a ListView driven by PostAdapter2, with an input for sending
 * new comments. onCreate takes the PostId, puts an id-0 anchor comment at index 0 of the comments
 * list and builds the adapter. registerDataListener then picks a mode by the StartY extra. Without
 * StartY, post data and comments are requested and a cached copy of the post replaces the local
 * one. With StartY, fields come from the static templatePost and the list slides up from the
 * tapped position. Leaving returns the post's counts and liked flag, then Finish either plays a
 * transition or slides the list back.
 */
package com.lanneto.abrak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltadex.managers.FontManager;
import com.lanneto.Managers.DatabaseManager;
import com.lanneto.b.AppUtils;
import com.lanneto.classes.Comment;
import com.lanneto.classes.CommentState;
import com.lanneto.classes.FeedActivity;
import com.lanneto.classes.FieldSwitchActivity;
import com.lanneto.classes.Post;
import com.lanneto.classes.PostAdapter2;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserSession;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class ShowPostCommentsActivity extends FeedActivity{

	ListView					listView;

	/**
	 * Static, so every instance shares it. The StartY path copies its fields into post, so it must
	 * hold the post's data before such a start.
	 */
	public static Post			templatePost	= new Post();
	public Post					post			= new Post();

	int							startY;

	/**
	 * Index 0 holds the id-0 anchor added in onCreate. Loaded batches go in at index 1, and sent
	 * comments are appended at the end.
	 */
	List						comments		= new ArrayList();

	int							userId			= 0;
	String						fullName		= "";
	String						imagePath		= "";
	String						type			= "";
	String						createDateTime	= "";

	boolean						pending			= false;

	PostAdapter2				adapter;

	public Context				appContext;

	public Handler				commentsHandler	= new CommentUpdateHandler(this);
	public Handler				repliesHandler	= new CommentRefreshHandler(this);
	public Handler				deleteHandler	= new CommentsLoadHandler(this);
	public Handler				editHandler		= new CommentLikeHandler(this);
	public Handler				reportHandler	= new CommentErrorHandler(this);
	public Handler				refreshHandler	= new CommentDeleteHandler(this);

	/**
	 * Inserting each comment at index 1 reverses the batch. With [anchor, a] and a batch [b, c], b
	 * goes in first and c in front of it, giving [anchor, c, b, a]. showDeleteButtons is set true
	 * only for batches of 10 or more, so a batch of 7 clears it.
	 */
	void addComments(Comment[] newComments) {
		for (Comment n : newComments) {
			comments.add(1, n);
		}
		if (newComments.length < 10) {
			adapter.showDeleteButtons = false;
		} else {
			adapter.showDeleteButtons = true;
		}
		adapter.notifyDataSetChanged();
	}

	public void Back(View view) {
		onBackPressed();
	}

	/**
	 * Without StartY the activity finishes at once with its transition. With StartY, the list
	 * slides back to startY over 200 ms, and PostCommentsExitListener handles the end of that
	 * animation.
	 */
	@SuppressLint("NewApi")
	public void Finish(View view) {
		if (getIntent().hasExtra("StartY") == false) {
			finish();
			overridePendingTransition(R.anim.none, R.anim.hide_d2u);
		} else {
			// slide the list back to its start position before closing
			ViewPropertyAnimator.animate(listView).y(startY).setStartDelay(0L).setDuration(200L).setInterpolator(new DecelerateInterpolator()).setListener(new PostCommentsExitListener(this)).start();
		}
	}

	/**
	 * Signed-out users are sent to sign-in with action Comment and the post id. Otherwise localId
	 * is the list size plus one, so with the anchor and three comments it is 5.
	 */
	@SuppressLint("NewApi")
	public void SendComment(View view) {
		if (!UserSession.load(appContext).isLoggedIn()) {
			Intent goSignIn = new Intent(appContext, PleaseSignInActivity.class);
			goSignIn.putExtra("Action", "Comment");
			goSignIn.putExtra("ExtraInfo", post.postId);
			appContext.startActivity(goSignIn);
		} else {

			EditText bodyEdit = (EditText) findViewById(R.id.et_body);
			Comment comment = new Comment();
			comment.postId = post.postId;
			comment.body = bodyEdit.getText().toString() + "";
			comment.accountId = UserSession.load(appContext).accountId;
			comment.userName = UserSession.load(appContext).accountName;
			comment.avatarPath = UserSession.load(appContext).imagePath;
			comment.localId = comments.size() + 1;
			comment.createdAt = "در حال ارسال ...";
			// A body that is empty once spaces and newlines are removed shows a long toast
			// (duration 1 is Toast.LENGTH_LONG) and nothing is sent. Other whitespace, such as
			// tabs, still counts as content.
			if (comment.body.replace(" ", "").replace("\n", "").length() < 1) {
				Toast.makeText(appContext, "نظر خالی", 1).show();
			} else {
				// The comment is marked uploading, appended and shown right after Upload is
				// called. The input is cleared only on this path.
				comment.state = CommentState.uploading;
				comment.Upload(appContext);
				comments.add(comment);
				adapter.notifyDataSetChanged();
				listView.smoothScrollToPosition(comments.size() - 1);
				bodyEdit.setText("");
			}
		}
	}

	/**
	 * Maps the tapped label's text to an index into FieldSwitchActivity.pageKeys. Text that
	 * matches none of the labels keeps index 0.
	 */
	public void ShowField(View view) {
		String showingField = ((TextView) view).getText().toString();
		int index = 0;
		if (showingField.equals("طنز")) index = 2;
		if (showingField.equals("عاشقانه")) index = 3;
		if (showingField.equals("دوستانه")) index = 4;
		if (showingField.equals("سرکاری")) index = 5;
		if (showingField.equals("حقیقت تلخ")) index = 6;
		if (showingField.equals("فلسفی")) index = 7;
		if (showingField.equals("مناسبتی")) index = 8;
		if (showingField.equals("درد دل")) index = 9;

		// Checked with contains, so any label holding this text maps to 0, even with other
		// characters around it.
		if (showingField.contains("شیار 143")) index = 0;

		// On screens that are not large, pageKeys has one entry fewer in front, so every index
		// above 0 shifts down by one.
		if (!AppUtils.isLargeScreen(appContext) && index > 0) {
			index--;
		}

		// For example, the third compared label sets index 4, which becomes 3 on a screen that is
		// not large.
		Intent goField = new Intent(appContext, MainActivity.class);
		goField.putExtra("Field", FieldSwitchActivity.pageKeys[index]);
		startActivity(goField);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * color is a resource id, applied with setBackgroundResource to the header, the root and the
	 * side container alike.
	 */
	@Override
	protected void setHeaderColor(int color) {
		findViewById(R.id.header).setBackgroundResource(color);
		View rootView = findViewById(R.id.root);
		View sideContainer = (View) findViewById(R.id.side_root);
		rootView.setBackgroundResource(color);
		sideContainer.setBackgroundResource(color);
	}

	@Override
	public void initFeedViews() {
		super.initFeedViews();
		Typeface font = FontManager.getTypeface(appContext);

		listView = (ListView) findViewById(R.id.lv);
		adapter = new PostAdapter2(appContext, 0, 0, comments, post);
		adapter.showComments = false;
		listView.setAdapter(adapter);

		EditText bodyEdit = (EditText) findViewById(R.id.et_body);
		bodyEdit.setTypeface(font);
		Button okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setTypeface(font);

		listView.setOnScrollListener(new PostCommentsScrollStateListener(this));

	}

	void registerDataListener() {
		if (getIntent().hasExtra("StartY") == false) {// Normal

			userId = getIntent().getExtras().getInt("UserId");
			fullName = getIntent().getExtras().getString("FullName");
			imagePath = getIntent().getExtras().getString("ImagePath");
			type = getIntent().getExtras().getString("Type");
			createDateTime = getIntent().getExtras().getString("CreateDateTime");

			// If getPost returns null, post keeps only the id set in onCreate.
			Post.loadPost(appContext, post.postId);

			Post cached = new DatabaseManager(appContext).getPost(post.postId);

			adapter.showComments = true;
			adapter.notifyDataSetChanged();

			Comment space = new Comment();
			space.id = 0;
			space.postId = post.postId;

			Comment.loadComments(appContext, space, "Up");
			if (cached != null) {
				post = cached;
				adapter.post = post;

				adapter.notifyDataSetChanged();
			}
		} else {// Animation

			// category comes from FeedActivity and must be set before applyCategoryTheme reads it.
			category = getIntent().getExtras().getString("showingField");
			applyCategoryTheme();

			post.accountOrder = templatePost.accountOrder;
			post.body = templatePost.body;
			post.accountId = templatePost.accountId;
			post.userFullName = templatePost.userFullName;
			post.accountImagePath = templatePost.accountImagePath;
			post.totalLiked = templatePost.totalLiked;
			post.totalComments = templatePost.totalComments;
			post.fieldId = templatePost.fieldId;
			post.liked = templatePost.liked;
			post.imagePath = templatePost.imagePath;
			post.localImagePath = templatePost.localImagePath;
			post.createDateTime = templatePost.createDateTime;
			post.totalVisited = templatePost.totalVisited;

			findViewById(R.id.notif_info).setVisibility(View.GONE);

			// startY is the tapped position less 56 dp. If dpToPx(56) gives 112 and StartY is 500,
			// the list starts at 388 and animates to 0 after a 400 ms delay, over 400 ms.
			startY = getIntent().getExtras().getInt("StartY") - PreferenceHelper.dpToPx(56);
			// place the list at the tapped item's position, then slide it up
			ViewHelper.setY(listView, startY);
			ViewPropertyAnimator.animate(listView).y(PreferenceHelper.dpToPx(0)).setStartDelay(400L).setDuration(400L).setInterpolator(new AnticipateOvershootInterpolator()).setListener(new CommentsBottomListener(this)).start();
		}
	}

	public void unregisterDataListener() {
		// Needs at least two entries, or get(1) throws IndexOutOfBoundsException. Index 1 is where
		// addComments puts each batch.
		Comment space = (Comment) comments.get(1);
		Comment.loadComments(appContext, space, "Down");
	}

	/**
	 * An empty category uses the default header color and leaves the gradient as it is. A code not
	 * listed changes nothing.
	 */
	@Override
	protected void applyCategoryTheme() {
		View leftGard = findViewById(R.id.left_gradiant);
		if (category.equals("")) {
			setHeaderColor(R.color.headerColor);
		} else if (category.equals("a")) {
			setHeaderColor(R.color.field_tanz);
			leftGard.setBackgroundResource(R.drawable.gradiant_tanz);
		} else if (category.equals("b")) {
			setHeaderColor(R.color.fielad_asheghane);
			leftGard.setBackgroundResource(R.drawable.gradiant_asheghane);
		} else if (category.equals("c")) {
			setHeaderColor(R.color.field_doostane);
			leftGard.setBackgroundResource(R.drawable.gradiant_doostane);
		} else if (category.equals("d")) {
			setHeaderColor(R.color.field_sarekari);
			leftGard.setBackgroundResource(R.drawable.gradiant_sarekari);
		} else if (category.equals("e")) {
			setHeaderColor(R.color.field_talkh);
			leftGard.setBackgroundResource(R.drawable.gradiant_talkh);
		} else if (category.equals("f")) {
			setHeaderColor(R.color.field_falsafi);
			leftGard.setBackgroundResource(R.drawable.gradiant_falsafi);
		} else if (category.equals("g")) {
			setHeaderColor(R.color.filed_monasebati);
			leftGard.setBackgroundResource(R.drawable.gradiant_monasebati);
		} else if (category.equals("h")) {
			setHeaderColor(R.color.field_dardodel);
			leftGard.setBackgroundResource(R.drawable.gradiant_dardodel);
		} else if (category.equals("x01")) {
			setHeaderColor(R.color.field_eftar);
			leftGard.setBackgroundResource(R.drawable.gradiant_z_eftar);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only non-cancelled results for requestPostStats, and data must then carry
		// extras. Counts are copied and cached only when the returned PostId matches this post,
		// but the adapter is refreshed either way.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == FeedActivity.requestPostStats) {
				int postId = data.getExtras().getInt("PostId");
				int likes = data.getExtras().getInt("Likes");
				int views = data.getExtras().getInt("Views");
				int comments = data.getExtras().getInt("Comments");
				if (post.postId == postId) {
					post.totalLiked = likes;
					post.totalVisited = views;
					post.totalComments = comments;
					post.updateCache(appContext);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The post is read back from the adapter because registerDataListener may have pointed the
		// adapter at the cached copy.
		post = adapter.post;
		Intent nt = new Intent();
		nt.putExtra("PostId", post.postId);

		nt.putExtra("Likes", post.totalLiked);
		nt.putExtra("Liked", post.liked);

		nt.putExtra("Views", post.totalVisited);
		nt.putExtra("Comments", post.totalComments);

		setResult(Activity.RESULT_OK, nt);

		Finish(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_post_comments);

		appContext = this;

		post.postId = getIntent().getExtras().getInt("PostId");

		Comment space = new Comment();
		space.id = 0;
		space.postId = post.postId;
		// The anchor goes in before initFeedViews builds the adapter over this list.
		// registerDataListener runs after both because it uses adapter and listView.
		comments.add(space);

		initScreen();
		initFeedViews();
		registerDataListener();
		setTitle2("مشاهده مطلب");
	}
}
