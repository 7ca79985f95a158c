/*
 * Shows the main feed on top of FieldSwitchActivity. onCreate sends a session whose token is
 * "noToken" to IntroActivity and finishes. Otherwise it starts two background services, opens
 * IntroHelpActivity once, builds the page and views, and reloads whichever feed mode was last
 * saved. The friends and public toggles clear the list and reload with followingOnly set. A
 * floating new-post view can slide out and back, while OpenDrop grows dropView over the screen and
 * onResume shrinks it again and restores the new-post view.
 */
package com.lanneto.abrak;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ToggleButton;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taltadex.managers.AbrakChatService;
import com.lanneto.Managers.AbrakService;
import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.classes.FieldSwitchActivity;
import com.lanneto.classes.FollowerManager;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.SlideMode;
import com.lanneto.classes.UserSession;

public class MainActivity extends FieldSwitchActivity {

	ToggleButton friendsToggle, publicToggle;
	View newPostView;
	View dropView;

	boolean newPostVisible = true;

	/**
	 * Slides newPostView back to translationX 0 and fades it in, but only if hideNewPost moved it;
	 * the flag is set true either way.
	 */
	final void updateNotifCount() {
		if (!newPostVisible) {
			ViewPropertyAnimator.animate(newPostView).translationX(0).alpha(1)
					.setDuration(300).setStartDelay(0)
					.setInterpolator(new OvershootInterpolator()).start();
		}
		newPostVisible = true;
	}

	/**
	 * Moves the view 90dp to the right and fades it out in 100 ms; calling it again while hidden
	 * starts nothing.
	 */
	final void hideNewPost() {
		if (newPostVisible) {
			ViewPropertyAnimator.animate(newPostView)
					.translationX(PreferenceHelper.dpToPx(90)).alpha(0)
					.setDuration(100).setStartDelay(0)
					.setInterpolator(new LinearInterpolator()).start();
		}
		newPostVisible = false;
	}

	/**
	 * Restores the new-post view to full scale after 250 ms and shrinks dropView back to zero;
	 * HideViewListener receives that animation's events.
	 */
	private void animateIntro() {

		ViewPropertyAnimator.animate(newPostView).scaleX(1).scaleY(1).setDuration(350)
				.setStartDelay(250).setInterpolator(new OvershootInterpolator())
				.start();

		ViewPropertyAnimator.animate(dropView).scaleX(0).scaleY(0).setDuration(300)
				.setStartDelay(0).setInterpolator(new DecelerateInterpolator(1))
				.setListener(new HideViewListener(this)).start();

	}

	final void openPostUpload() {

		Intent intent = new Intent(context, UploadPostNewActivity.class);
		intent.putExtra("FromMyApp", true);
		startActivity(intent);
	}

	/**
	 * Clears the posts and notifies the adapter before loading, so old posts are gone before the
	 * new mode loads, and saves followingOnly under LastLoadedMethod for the next launch.
	 */
	public void LoadFriends(View v) {

		friendsToggle.setChecked(true);
		publicToggle.setChecked(false);
		postList.clear();
		adapter.notifyDataSetChanged();
		followingOnly = true;
		loadFeed();
		PreferenceHelper.saveBoolean(context, "LastLoadedMethod", followingOnly);
	}

	/**
	 * Mirrors LoadFriends with followingOnly false.
	 */
	public void LoadPublic(View v) {

		friendsToggle.setChecked(false);
		publicToggle.setChecked(true);
		postList.clear();
		adapter.notifyDataSetChanged();
		followingOnly = false;
		loadFeed();
		PreferenceHelper.saveBoolean(context, "LastLoadedMethod", followingOnly);
	}

	/**
	 * Acts only while the new-post view is visible: it broadcasts the message hide0, shrinks the
	 * view over 300 ms, and then, after that same 300 ms, grows dropView with StartOnceListener
	 * attached.
	 */
	public void OpenDrop(View v) {

		if (newPostVisible) {
			Intent intent = new Intent();
			intent.setAction("com.taltadex.Abrak.Help");
			intent.putExtra("message", "hide0");
			sendBroadcast(intent);

			// Takes the larger screen side in 35dp units, plus 8; e.g. if dpToPx(35) is 105 on a
			// 1920×1080 screen, height wins with about 1920/105 + 8 ≈ 26.
			float scaleLarge = Math.max(
					(screenHeight / PreferenceHelper.dpToPx(35)) + 8,
					(screenWidth / PreferenceHelper.dpToPx(35)) + 8);

			ViewPropertyAnimator.animate(newPostView).scaleX(0).scaleY(0)
					.setDuration(300).setStartDelay(0)
					.setInterpolator(new AnticipateInterpolator(5)).start();

			dropView.setVisibility(View.VISIBLE);
			ViewPropertyAnimator.animate(dropView).scaleX(scaleLarge)
					.scaleY(scaleLarge).setStartDelay(300).setDuration(300)
					.setInterpolator(new DecelerateInterpolator(1))
					.setListener(new StartOnceListener((this))).start();
		}

	}

	/**
	 * dropView is hidden before the inherited setup runs, and the loading view appears on the
	 * first open whose day of month differs from the saved one.
	 */
	@Override
	public void initFeedViews() {

		initOpenProfile();

		dropView = findViewById(R.id.drop);
		dropView.setVisibility(View.INVISIBLE);
		
		super.initFeedViews();
		initLoadingViews();
		Time time = new Time();
		time.setToNow();
		
		int today = time.monthDay;
		int lastOpenDay = PreferenceHelper.loadInt(context, "LastOpenDay", 0);
		
		// Only the day of month is compared, so opening on the 5th and next on the 5th of a later
		// month shows no loading view.
		if (today != lastOpenDay){
			showLoading(time.hour);
			PreferenceHelper.saveInt(context, "LastOpenDay", today);
		}

		newPostView = findViewById(R.id.new_post);
		friendsToggle = (ToggleButton) findViewById(R.id.tb_friends);
		publicToggle = (ToggleButton) findViewById(R.id.tb_public);

		friendsToggle.setTypeface(typeface);
		publicToggle.setTypeface(typeface);

		slideMode = SlideMode.normal;
		applyCategoryTheme();

		findViewById(R.id.header);
		findViewById(R.id.under_header);

		getListView().setOnScrollListener(new MainScrollListener(this));

	}

	/**
	 * In switch mode, Back returns to the user's page instead of leaving the activity.
	 */
	@Override
	public void onBackPressed() {
		if (inSwitchMode) {
			BackToMyPage(null);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A session with the token noToken is sent to the intro, and this activity ends before any
		// feed setup.
		if (UserSession.get(this).token == "noToken") {

			startActivity(new Intent(this, IntroActivity.class));
			finish();

		} else {
			
			startService(new Intent(this, AbrakService.class));
			startService(new Intent(this, AbrakChatService.class));
			
			// The flag is saved before the help screen starts, so the help opens only on the first
			// launch that reaches this point.
			boolean helpShowed = PreferenceHelper.loadBoolean(this, "HelpShowed", false);
			
			if (!helpShowed){
				PreferenceHelper.saveBoolean(this, "HelpShowed", true);
				Intent help = new Intent(this, IntroHelpActivity.class);
				startActivity(help);
			}

			// A Field extra replaces the inherited category before initPages uses it.
			if (getIntent().hasExtra("Field")) {
				
				category = getIntent().getExtras().getString("Field");
			}

			ImageLoaderManager.initImageLoader(this);

			// initiating pages, views and loader
			initPages(category, R.layout.activity_main);

			initScreen();
			initFeedViews();
			initRefreshViews();

			// The current followingOnly is the default when nothing is saved; LoadFriends or
			// LoadPublic then clears the list, loads and saves the value again.
			followingOnly = PreferenceHelper.loadBoolean(
					context, "LastLoadedMethod", followingOnly);

			if (followingOnly) {

				LoadFriends(null);
			} else {

				LoadPublic(null);
			}
			
			FollowerManager.loadFollowers(context);
		}
	}
	
	/**
	 * Runs each time the activity comes to the front, undoing OpenDrop's expansion and showing the
	 * new-post view again.
	 */
	@Override
	protected void onResume() {
		animateIntro();
		updateNotifCount();
		super.onResume();
	}

}
