package com.lanneto.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneto.abrak.ArchiveActivity;
import com.lanneto.abrak.ChatMainActivity;
import com.lanneto.abrak.EditProfileActivity;
import com.lanneto.abrak.FindFriendActivity;
import com.lanneto.abrak.PleaseSignInActivity;
import com.lanneto.abrak.ProfileActivity;
import com.lanneto.abrak.R;
import com.lanneto.abrak.SearchActivity;
import com.lanneto.abrak.SettingsActivity;
import com.lanneto.abrak.ShowNotifiActivity;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taltadex.classes.ChatListStore;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the header, the right side panel (it opens the screens no other code
 * starts), the loading / retry and pull-to-refresh views, and the post list with its paging
 * (newer posts "up" replace the list, older ones are appended page by page).
 */
public class FeedActivity extends FragmentActivity {
	public static int screenWidth;
	public static final int requestPostStats = 101, requestPostLike = 102, requestPostLiked = 103;

	public Context context;
	public int screenHeight;
	public Typeface typeface;
	/** The page key ("" all, "a".."h", "t" contest) the list is filtered by. */
	public String category = "";
	/** The account whose posts are listed; 0 for the feed. */
	public int sourceId = 0;
	public boolean followingOnly = false;
	public SlideMode slideMode = SlideMode.normal;

	public ListView listView;
	public PostAdapter adapter;
	public List postList = new ArrayList();
	public int firstVisibleItem;
	/** Set once the last page of older posts has come. */
	public boolean shouldRefresh = false;
	public boolean loadingUp = false, loadingDown = false;

	public View rightSidePanel, sideDragView, loadingView, retryView, refreshBg, refreshCircle, openProfileView;
	TextView loadingText;
	public final SlidingMenu slidingMenu = new SlidingMenu();

	public Handler mainHandler = new ListUpdateHandler(this);
	public Handler refreshDoneHandler = new RefreshHandler(this);
	public Handler loadUpHandler = new LoadMoreHandler(this);
	public Handler retryHandler = new RemoveItemHandler(this);
	public Handler newPostsHandler = new ReloadHandler(this);
	private final BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	/** The edge strip that drags the side panel open. */
	public class SlidingMenu {
		public void setSlidingEnabled(boolean enabled) {
			if (sideDragView != null) sideDragView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
	}

	public void initActivity() {
		context = this;
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		typeface = FontManager.getTypeface(this);
	}

	public void initScreen() {
		initActivity();
	}

	/** The side panel (when the layout has one) and the list. */
	public void initFeedViews() {
		rightSidePanel = findViewById(R.id.side_root);
		sideDragView = findViewById(R.id.side_drag);
		if (rightSidePanel != null) {
			ViewHelper.setX(rightSidePanel, screenWidth * 2);
			rightSidePanel.setOnTouchListener(new SwipeTouchListener(this));
		}
		if (sideDragView != null) sideDragView.setOnTouchListener(new LeftDragTouchListener(this));
		initListView();
	}

	public void initListView() {
		listView = (ListView) findViewById(R.id.lv);
		if (listView == null) return;
		adapter = new PostAdapter(this, 0, 0, postList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollListener(this));
	}

	public ListView getListView() {
		return listView;
	}

	public void initLoadingViews() {
		loadingView = findViewById(R.id.loading);
		loadingText = (TextView) findViewById(R.id.tv_loading);
		retryView = findViewById(R.id.retry);
		loadingText.setTypeface(typeface);
		retryView.setOnClickListener(new CloseClickListener(this));
		loadingView.setVisibility(View.GONE);
	}

	public void initRefreshViews() {
		refreshBg = findViewById(R.id.refresh_bg);
		refreshCircle = findViewById(R.id.refresh_circle);
		listView.setOnTouchListener(new PullToRefreshTouchListener(this, PreferenceHelper.dpToPx(100)));
	}

	public void initOpenProfile() {
		openProfileView = findViewById(R.id.open_profile);
		openProfileView.setVisibility(View.INVISIBLE);
	}

	/** hour (0-23) greets the user on the first start of a day; -1 shows only the loading text. */
	public void showLoading(int hour) {
		loadingView.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
		loadingText.setText(hour < 0 ? "در حال دریافت..." : hour < 12 ? "صبح بخیر" : hour < 18 ? "روز بخیر" : "شب بخیر");
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	public void showLoadingError(String message) {
		loadingView.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.VISIBLE);
		loadingText.setText(message);
	}

	public void showRetry() {
		showLoadingError("خطا در اتصال، تلاش مجدد");
	}

	public void setTitle2(String title) {
		((TextView) findViewById(R.id.title)).setText(title);
	}

	protected void setHeaderColor(int color) {
		findViewById(R.id.header).setBackgroundResource(color);
	}

	protected void applyCategoryTheme() {
		String[] keys = {"a", "b", "c", "d", "e", "f", "g", "h", "x01"};
		int[] colors = {R.color.field_tanz, R.color.fielad_asheghane, R.color.field_doostane, R.color.field_sarekari,
				R.color.field_talkh, R.color.field_falsafi, R.color.filed_monasebati, R.color.field_dardodel, R.color.field_eftar};
		int color = R.color.headerColor;
		for (int i = 0; i < keys.length; i++)
			if (keys[i].equals(category)) color = colors[i];
		setHeaderColor(color);
	}

	private Post cursor(int postId) {
		Post p = new Post();
		p.postId = postId;
		p.accountId = sourceId;
		p.fieldId = category;
		return p;
	}

	/** The cached posts first (mainHandler), then the newest from the server. */
	public void loadFeed() {
		shouldRefresh = false;
		adapter.setBottomLoadingVisible(true);
		Post.refreshPost(this, cursor(0), followingOnly);
	}

	public void loadNewer() {
		if (loadingUp) return;
		loadingUp = true;
		Post.loadPosts(this, cursor(0), "up", followingOnly);
	}

	public void loadOlder() {
		if (loadingDown || shouldRefresh || postList.size() == 0) return;
		loadingDown = true;
		Post.loadPosts(this, cursor(((Post) postList.get(postList.size() - 1)).postId), "Down", followingOnly);
	}

	/** Newest first; a post already listed is replaced by its newer copy. */
	public void addPosts(Post[] posts) {
		for (Post p : posts) {
			int i = 0;
			while (i < postList.size() && ((Post) postList.get(i)).postId > p.postId) i++;
			if (i < postList.size() && ((Post) postList.get(i)).postId == p.postId)
				postList.set(i, p);
			else
				postList.add(i, p);
		}
		adapter.notifyDataSetChanged();
	}

	public void animateRefresh(boolean refreshing) {
		if (refreshBg == null) return;
		if (refreshing) {
			refreshCircle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_rotate));
		} else {
			refreshCircle.clearAnimation();
			ViewPropertyAnimator.animate(refreshBg).translationY(0).setDuration(300L).start();
		}
	}

	/** The row's profile picture grows from y over the screen, then the profile opens. */
	public void animateOpenProfile(int y, Post post) {
		Intent profileIntent = new Intent(this, ProfileActivity.class);
		profileIntent.putExtra("UserId", post.accountId);
		profileIntent.putExtra("FullName", post.userFullName);
		profileIntent.putExtra("ImagePath", post.accountImagePath);
		ViewHelper.setY(openProfileView, y);
		openProfileView.setVisibility(View.VISIBLE);
		ViewPropertyAnimator.animate(openProfileView).y(0).setDuration(300L).setInterpolator(new DecelerateInterpolator())
				.setListener(new NewTaskAnimListener(this, profileIntent)).start();
	}

	public void OpenRightSide(View v) {
		ViewPropertyAnimator.animate(rightSidePanel).x(0f).setDuration(300L).setInterpolator(new DecelerateInterpolator())
				.setListener(new RightSlideAnimListener(this)).start();
	}

	/** Slides the panel out, then starts intent (null only closes). */
	public void closeSideAndLaunch(Intent intent) {
		if (rightSidePanel == null) {
			if (intent != null) startActivity(intent);
			return;
		}
		ViewPropertyAnimator.animate(rightSidePanel).x((float) screenWidth).setDuration(300L)
				.setListener(new StartActivityAnimListener(this, intent)).start();
	}

	// The side panel's items; a guest is asked to sign in first where guestAction names the action.
	private void openScreen(Class<?> screen, String guestAction) {
		Intent intent = new Intent(this, screen);
		if (guestAction != null && !UserSession.getInstance(this).isSignedIn()) {
			intent = new Intent(this, PleaseSignInActivity.class);
			intent.putExtra("Action", guestAction);
			intent.putExtra("ExtraInfo", "-");
		}
		closeSideAndLaunch(intent);
	}

	public void OpenSettings(View v) { openScreen(SettingsActivity.class, null); }

	public void OpenSearch(View v) { openScreen(SearchActivity.class, null); }

	public void OpenArchive(View v) { openScreen(ArchiveActivity.class, null); }

	public void OpenFindFriend(View v) { openScreen(FindFriendActivity.class, "ShowFriends"); }

	public void EditProfile(View v) { openScreen(EditProfileActivity.class, "EditProfile"); }

	public void OpenNotifications(View v) { openScreen(ShowNotifiActivity.class, null); }

	public void OpenMessenger(View v) { openScreen(ChatMainActivity.class, null); }

	/** The messenger's unread count on the side panel. */
	public void updateUnreadCount() {
		TextView unread = (TextView) findViewById(R.id.tv_side_unread);
		if (unread == null) return;
		int count = ChatListStore.getTotalUnread();
		unread.setText(String.valueOf(count));
		unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** After the messenger logs in: listen to its events again. */
	public void refreshFeed() {
		ChatManager.getInstance().setCallback(new MessageSendingListener(this));
		updateUnreadCount();
	}

	/** Back on line: do what the retry button does. */
	public void handleNetworkChange() {
		NetworkInfo net = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (net != null && net.isConnected() && retryView != null && retryView.getVisibility() == View.VISIBLE)
			retryView.performClick();
	}

	// Registered on start, so a screen's own messenger listeners set in onResume win.
	@Override
	protected void onStart() {
		super.onStart();
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		ChatManager.setListener(new ListRefreshListener(this));
		refreshFeed();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(networkReceiver);
		super.onStop();
	}

	/** The stats a post's screen returns update its row. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || adapter == null
				|| (requestCode != requestPostStats && requestCode != requestPostLike && requestCode != requestPostLiked))
			return;
		Bundle result = data.getExtras();
		for (Object o : postList) {
			Post p = (Post) o;
			if (p.postId != result.getInt("PostId")) continue;
			p.totalLiked = result.getInt("Likes", p.totalLiked);
			p.liked = result.getBoolean("Liked", p.liked);
			p.totalComments = result.getInt("Comments", p.totalComments);
			p.totalVisited = result.getInt("Views", p.totalVisited);
		}
		adapter.refreshPost(result.getInt("PostId"));
	}
}
