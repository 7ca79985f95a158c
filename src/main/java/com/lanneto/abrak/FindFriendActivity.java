/*
 * Shows a stack of 20 CartCard views, each bound to a suggested UserAccount, under a full-screen
 * overlay whose touches go to FindFriendTouchListener. shownCount indexes the front card:
 * refreshCards re-lays the stack around it, openProfile opens that user, and at 20 the stack is
 * spent and showPendingProfiles binds the next batch from pendingProfiles. Cached profiles fill
 * the cards at start only if exactly 20 are cached; otherwise a loading indicator runs. The
 * indicator uses the isLoading and hasError flags: showError sets the error look, and the next
 * start takes the fast path.
 */
package com.lanneto.abrak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltadex.managers.FontManager;
import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.classes.DelayTask;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.TaskExecutor;
import com.lanneto.classes.UserAccount;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class FindFriendActivity extends Activity {
	public Context context;
	
	public boolean isRefreshing = false;
	int shownCount = 0;
	/**
	 * Fixed at 20; every loop and the shownCount == 20 test assume this size.
	 */
	CartCard[] cards = new CartCard[20]; 
	public Handler handler = new FindFriendHandler(this);
	public Typeface typeface;
	public int screenWidth;
	public int screenHeight;
	/**
	 * Untyped list; when non-empty, showPendingProfiles casts entries to UserAccount and reads
	 * indices 0 to 19, so it needs at least 20 entries.
	 */
	public List pendingProfiles = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_friend);
		context = this;
		
		super.onCreate(savedInstanceState);
		
		setStatusBarTint();
		typeface = FontManager.getTypeface(context);
		TextView tvT = (TextView) findViewById(R.id.title);
		tvT.setTypeface(typeface);
		
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		ImageLoaderManager.initImageLoader(context);
		ImageLoaderManager.initDisplayOptions();
		
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
		for(int i = 19; i >= 0 ; i--)
		{
			cards[i] = new CartCard(this, this, i, bg);
		}
		
		// full-screen overlay above the cards that receives the touches
		View touchSensor = new View(this);
		touchSensor.setLayoutParams(p);
		bg.addView(touchSensor);
		
		// Brought to front after the overlay is added, so the header sits above the overlay and
		// still gets its clicks.
		bringHeaderToFront();
		findLoadingViews();
		touchSensor.setOnTouchListener(new FindFriendTouchListener(this));
		
		// Cached profiles are bound first; showPendingProfiles then uses any waiting batch and
		// always starts fetchNewFriends.
		loadProfiles();
		showPendingProfiles();
		
		setTitle("یافتن دوست جدید");
	}

	public void setTitle(String title)
	{
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setTypeface(typeface);
		tvTitle.setText(title);
	
		View backBtn = findViewById(R.id.back_btn);
		View menuBtn = findViewById(R.id.menu_btn);
		
		// This screen shows the back button and hides the menu button.
		PreferenceHelper.setChildrenVisibility(backBtn, View.VISIBLE);
		PreferenceHelper.setChildrenVisibility(menuBtn, View.GONE);
	}
	
	public void loadProfiles()
	{
		// Empty default, so a load that throws counts as "not 20" and leads to the loading path.
		UserAccount[] profiles = new UserAccount[0];
		
		try {
			profiles = UserAccount.loadCachedNewFriends(context);
		} catch (Exception e) {}
		
		// Only exactly 20 cached profiles fill the stack; with e.g. 12 the cards are reset and the
		// loading animation plays instead.
		if(profiles.length == 20)
		{
			hideLoading();
			
			for(int i = 0; i < 20; i++)
				cards[i].bind(profiles[i]);
		}
		else
		{
			startLoadingAnimation();
			
			for(int i = 0; i < 20; i++)
				cards[i].reset(i);
		}
	}
	
	public void showPendingProfiles()
	{
		if(pendingProfiles.size() > 0)
		{
			// Restarting at 0 makes animateIn get offsets 0 to 19 for the new batch.
			shownCount = 0;
			
			for(int i = 0; i < 20; i++)
			{
				cards[i].reset(i);
				cards[i].bind((UserAccount) pendingProfiles.get(i));
				cards[i].animateIn(i - shownCount);
			}
			
			// Cleared so a later call does not bind the same batch again.
			pendingProfiles.clear();
			
			hideLoading();
		}
		else
		{
			// With nothing pending, loading is shown only when the stack is spent or an error is
			// waiting for a retry; otherwise the current cards stay.
			if(shownCount == 20)
			{
				startLoadingAnimation();
			}
			else if(hasError)
			{
				startLoadingAnimation();
			}
		}
		
		// Runs on every call, whether or not a pending batch was used.
		UserAccount.fetchNewFriends(context);
	}
	
	public void refreshCards()
	{
		if(shownCount != 20)
		{
			// Offsets are relative to the front card: with shownCount 3, card 3 gets 0, card 5
			// gets 2 and card 0 gets -3.
			for(int i = 0; i < 20; i++)
				cards[i].animateIn(i - shownCount);
			
			// Loads the thumbnail only for the card now in front.
			ImageLoaderManager.imageLoader.displayImage(
			PreferenceHelper.thumbnailPath(cards[shownCount].currentItem.imagePath), 
			cards[shownCount].profileImage);
		}
		else
		{
			showPendingProfiles();
		}
	}
	
	public void openProfile()
	{
		Intent intent = new Intent(context, ProfileActivity.class);
		
		// Uses the front card, so shownCount must be below 20 here.
		UserAccount user = cards[shownCount].currentItem;
		
		intent.putExtra("UserId", user.accountId);
		intent.putExtra("FullName", user.fullName);
		intent.putExtra("ImagePath", user.imagePath);
		
		startActivity(intent);
	}
	
	//======== layout methods ========
	
	public void bringHeaderToFront()
	{
		View header = findViewById(R.id.header);
		header.bringToFront();
	}
	
	public void ToggleHeader(View v)
	{
		
	}
	
	public void OpenRightSide(View v)
	{
		
	}

	public void Back(View v)
	{
		onBackPressed();
	}

	//============= Loading ================
	
	private View loadingBg;
	private View loadingWing;
	private View loadingRoot;
	private TextView loadingText;
	/**
	 * Loading is assumed to be in progress from the start, with no error.
	 */
	boolean isLoading = true;
	boolean hasError = false;
	
	public void findLoadingViews()
	{
		loadingBg = findViewById(R.id.loading_bg);
		loadingWing = findViewById(R.id.loading_wing);
		loadingRoot = findViewById(R.id.loading_root);
		loadingText = (TextView) findViewById(R.id.tv_loading_text);
		
		findViewById(R.id.lv).setVisibility(View.GONE);
		
		// The background starts at scale 0 so the normal loading animation can grow it in.
		ViewHelper.setScaleX(loadingBg, 0);
		ViewHelper.setScaleY(loadingBg, 0);
		loadingBg.setBackgroundResource(R.drawable.loading_bg_white);
	}
	
	public void startLoadingAnimation()
	{
		// a retry after an error uses the quicker animation
		if(hasError)
			startLoadingAnimationFast();
		else
		{
			// Normal path: the background grows at 1000 ms, slides left at 2000 ms, the wing
			// appears at 3000 ms and the text at 3300 ms, while the wing keeps rotating.
			hasError = false;
			isLoading = true;
			Animation loadingRotate = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_slow);
			loadingText.setText("یکم وایستا!");
			loadingText.setTypeface(typeface);
			
			loadingRoot.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			ViewHelper.setAlpha(loadingText, 0f);
			ViewHelper.setAlpha(loadingWing, 0f);
			ViewHelper.setTranslationX(loadingBg, PreferenceHelper.dpToPx(-15));
			
			ViewPropertyAnimator.
			animate(loadingBg).
			scaleX(1).
			scaleY(1).
			setDuration(700).
			setStartDelay(1000).
			setInterpolator(new OvershootInterpolator()).
			start();
			
			ViewPropertyAnimator.
			animate(loadingBg).
			translationX(PreferenceHelper.dpToPx(-30)).
			setDuration(600).
			setStartDelay(2000).
			setInterpolator(new OvershootInterpolator()).
			start();
			
			ViewHelper.setTranslationY(loadingBg, PreferenceHelper.dpToPx(-10));
			
			ViewHelper.setTranslationX(loadingRoot, PreferenceHelper.dpToPx(19));
			ViewHelper.setTranslationY(loadingRoot, PreferenceHelper.dpToPx(48));
			
			ViewPropertyAnimator.
			animate(loadingWing).
			alpha(1).
			scaleX(1).
			scaleY(1).
			setDuration(1000).
			setStartDelay(3000).
			setInterpolator(new LinearInterpolator()).
			start();
			
			ViewPropertyAnimator.
			animate(loadingText).
			alpha(1).
			setDuration(600).
			setStartDelay(3300).
			setInterpolator(new LinearInterpolator()).
			start();
			
			loadingWing.startAnimation(loadingRotate);
			
			// The DelayTask with 5000 starts only while DelayTask.ready is true.
			if(DelayTask.ready)
			{
				Integer[] params = {5000};
				TaskExecutor.executeTaskWithParams(new DelayTask(), params);
			}
		}
	}
	
	public void startLoadingAnimationFast()
	{
		// Undoes showError: restores the normal background and brings the wing back to full scale,
		// then plays the same steps with short delays (0, 200 and 300 ms).
		loadingBg.setBackgroundResource(R.drawable.loading_bg_white);
		ViewHelper.setScaleX(loadingWing, 1);
		ViewHelper.setScaleY(loadingWing, 1);
		
		hasError = false;
		isLoading = true;
		Animation loadingRotate = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_slow);
		loadingText.setText("یکم وایستا!");
		loadingText.setTypeface(typeface);
		
		loadingRoot.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);
		ViewHelper.setAlpha(loadingText, 0f);
		ViewHelper.setAlpha(loadingWing, 0f);
		ViewHelper.setTranslationX(loadingBg, PreferenceHelper.dpToPx(-15));
		
		ViewPropertyAnimator.
		animate(loadingBg).
		translationX(PreferenceHelper.dpToPx(-30)).
		setDuration(600).
		setStartDelay(0).
		setInterpolator(new OvershootInterpolator()).
		start();
		

		ViewHelper.setTranslationY(loadingBg, PreferenceHelper.dpToPx(-10));
		
		ViewHelper.setTranslationX(loadingRoot, PreferenceHelper.dpToPx(19));
		ViewHelper.setTranslationY(loadingRoot, PreferenceHelper.dpToPx(48));
		
		ViewPropertyAnimator.
		animate(loadingWing).
		alpha(1).
		scaleX(1).
		scaleX(1).
		setDuration(1000).
		setStartDelay(200).
		setInterpolator(new LinearInterpolator()).
		start();
		
		ViewPropertyAnimator.
		animate(loadingText).
		alpha(1).
		setDuration(600).
		setStartDelay(300).
		setInterpolator(new LinearInterpolator()).
		start();
		
		loadingWing.startAnimation(loadingRotate);
		
		if(DelayTask.ready)
		{
			Integer[] params = {5000};
			TaskExecutor.executeTaskWithParams(new DelayTask(), params);
		}
	}
	
	public void hideLoading()
	{
		// Clears both flags, so the next startLoadingAnimation takes the normal, slower path.
		hasError = false;
		
		isLoading = false;
		
		loadingRoot.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
	}
	
	public void showError()
	{
		// Setting hasError makes the next startLoadingAnimation take the fast path and lets
		// showPendingProfiles restart loading even before the stack is spent.
		hasError = true;
		
		loadingBg.setBackgroundResource(R.drawable.loading_bg_error_white);
		
		ViewPropertyAnimator.
		animate(loadingBg).
		translationX(PreferenceHelper.dpToPx(-20)).
		setDuration(600).
		setStartDelay(300).
		setInterpolator(new OvershootInterpolator()).
		start();
		
		ViewPropertyAnimator.
		animate(loadingWing).
		alpha(0).
		setDuration(300).
		scaleX(0).
		scaleY(0).
		setStartDelay(0).
		setInterpolator(new AnticipateInterpolator()).
		start();
		
		loadingText.setText("تلاش مجدد");
	}
	
	@SuppressLint("NewApi")
	protected void setStatusBarTint() {
		// Only API 21 and above can set the status bar colour; older versions keep the default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			int color = getResources().getColor(R.color.mainColor);
			
			// Each channel of mainColor is scaled to 80% and truncated, e.g. red 200 becomes 160,
			// giving a darker shade.
			getWindow().setStatusBarColor( Color.rgb(
			(int)(Color.red(color) * 0.8), 
			(int)(Color.green(color) * 0.8), 
			(int)(Color.blue(color) * 0.8)));
		}
	}
	
	public void ShowNotif(View v)
	{
		Intent intent = new Intent(this, ShowNotifiActivity.class);
		startActivity(intent);
	}
}
