/*
 * Shows one user's profile screen on top of the inherited feed code: a header with the photo and
 * name, follow counts and stats, and a posts tab loaded through the inherited sourceId and
 * loadNewer. onCreate builds the account from intent extras and sets image options. It then finds
 * the views, merges any stored copy from DatabaseManager, draws everything with refreshUi and,
 * when stats are wanted, starts GetAccountInfoTask. The profile object, profileLoaded and
 * showAbrakInfo are the shared state that the drawing code and every tap handler read. On your own
 * account the follow button becomes an edit entry, and a new photo can be picked, cropped and
 * uploaded through onActivityResult; other accounts can be followed, unfollowed, blocked or have
 * their photo opened.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.droid4you.util.cropimage.CropImage;
import com.lanneto.Managers.DatabaseManager;
import com.lanneto.Managers.DateConverter;
import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.utils.AppUtils;
import com.lanneto.classes.AppSettings;
import com.lanneto.classes.DimensUtils;
import com.lanneto.classes.FeedActivity;
import com.lanneto.classes.FieldSwitchActivity;
import com.lanneto.classes.FollowerManager;
import com.lanneto.classes.ObservableScrollView;
import com.lanneto.classes.Post;
import com.lanneto.classes.SlideMode;
import com.lanneto.classes.TaskExecutor;
import com.lanneto.classes.UserAccount;
import com.lanneto.classes.UserSession;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProfileActivity extends FeedActivity {
	
	/**
	 * Account being shown; onCreate fills id, name and image path from intent extras, and
	 * unregisterDataListener adds the rest from the stored copy.
	 */
	UserAccount profile;

	ImageView profileImage;
	TextView fullNameView;
	TextView followStateView;
	TextView followersView;
	TextView followingsView;
	TextView heightView;
	TextView weightView;
	TextView ageView;
	TextView jobView;
	TextView aboutMeView;
	ToggleButton followToggle;
	View followButton;
	View followersButton;
	View followingsButton;
	View loadingView;
	ProgressDialog progressDialog;
	DisplayImageOptions imageOptions;
	/**
	 * Becomes true only when a stored profile is found; refreshUi fills the stats, re-enables the
	 * follow and block buttons and shrinks the loading view only while it is true.
	 */
	boolean profileLoaded = false;
	/**
	 * Read from the optional "ShowAbrakInfo" extra. When false, the stats fetch is skipped, the
	 * follow row collapses to zero height, btn_ok is hidden and ShowPosts does nothing.
	 */
	private boolean showAbrakInfo = true;
    /**
     * Either "info" or "posts"; ShowPosts sets "posts" and onBackPressed uses it to choose between
     * leaving and returning to the info tab.
     */
    private String currentTab = "info";
    public int requestCodeBase = 2;
    /**
     * With a base of 2 this is 21, captureImageRequest is 22 and cropImageRequest is 3, so the
     * three results stay distinct in onActivityResult.
     */
    public int pickImageRequest = requestCodeBase + 19;
    public int captureImageRequest = requestCodeBase + 20;
    public int cropImageRequest = requestCodeBase + 1;
    View profileMoreView;
    View colliderView;
    Button blockButton;
    View backButton;
    View menuButton;
    TextView titleView;
    
    /**
     * Cleared in onCreate on devices below API 11.
     */
    boolean animationsEnabled = true; 
    
    /**
     * Lets onResume skip its reload on the first resume, which directly follows onCreate that has
     * already drawn the screen.
     */
    private boolean resumedOnce = false;

    @Override
    protected void onResume() {
    	// Only later resumes of your own profile reload the stored copy and redraw, so data saved
    	// elsewhere in the app while this screen was paused appears on return.
    	if(resumedOnce && profile.accountId == UserSession.getInstance(context).userId){
			unregisterDataListener();
			refreshUi();
    	}
    	resumedOnce = true;
    	
        super.onResume();
    }
    
    /**
     * For your own account, turns the follow slot into an edit-profile entry: the label text
     * changes, the toggle is hidden and the edit view shown; other accounts are left untouched.
     */
    private void updateNotifCount() {
    	if(profile.accountId == UserSession.getInstance(context).userId){
			TextView followBtn = ((TextView)findViewById(R.id.tv_follow));
			followBtn.setText("ویرایش پروفایل\n");
			((ToggleButton)findViewById(R.id.tb_follow)).setVisibility(View.GONE);
			findViewById(R.id.edit_profile).setVisibility(View.VISIBLE);
    	}
    }
    
    public void ShowProfileImage(View view){
    	// Own account with no photo goes straight to the system picker, whose result arrives as
    	// request 21 in onActivityResult; with a photo, a three-item dialog is handled by
    	// ProfileDialogListener; any other account just opens the full photo.
    	if(profile.accountId == UserSession.getInstance(context).userId){
			if(profile.imagePath.equals("")) {
				Intent intent = new Intent();
	     		intent.setType("image/*");
	     		intent.setAction(Intent.ACTION_GET_CONTENT);
	     		startActivityForResult(Intent.createChooser(intent, null), pickImageRequest);
			}
			else{
				String[] items = {"تغییر تصویر", "نمایش تصویر" ,"حذف تصویر"};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder = builder.setItems(items, new ProfileDialogListener(this));
				builder = builder.setCancelable(true);
				builder.setTitle("تصویر پروفایل");
				
				AlertDialog alertDialog = builder.create();
		        alertDialog.show();
			}
    	}
    	else
    		showFullPhoto();
    }
    
	public void ShowField(View view){
		// Maps the tapped label text to a page index: the eight fixed labels give 2 to 9 in order,
		// and a label containing the marker text, or no match, gives 0. Because the contains check
		// runs last, it wins over an earlier match.
		String input = ((TextView)view).getText().toString();
    	int index = 0;
    	if(input.equals("طنز"))
    		index = 2;
    	if(input.equals("عاشقانه"))
    		index = 3;
    	if(input.equals("دوستانه"))
    		index = 4;
    	if(input.equals("سرکاری"))
    		index = 5;
    	if(input.equals("حقیقت تلخ"))
    		index = 6;
    	if(input.equals("فلسفی"))
    		index = 7;
    	if(input.equals("مناسبتی"))
    		index = 8;
    	if(input.equals("درد دل"))
    		index = 9;
    	if(input.contains("شیار 143"))
    		index = 0;
    	// Without the extra field the page list is one shorter, so every non-zero index moves down
    	// by one; for example the first fixed label gives 2 and then 1, while 0 stays 0.
    	if(!AppUtils.hasExtraField(context) && index > 0)
    		index--;
    	Intent mainIntent = new Intent(context, MainActivity.class);
    	mainIntent.putExtra("Field", FieldSwitchActivity.pageKeys[index]);
    	// Clearing the task makes MainActivity the only screen left, opened on the chosen field's
    	// page.
    	mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    	finish();
    	startActivity(mainIntent);
    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	public void ShowPosts(View view){
		// The posts tab is reachable only when stats are shown; switching swaps the info and posts
		// panes and the header from the options button to the logo and back button, which
		// onBackPressed reverses.
		if(showAbrakInfo){
			currentTab = "posts";
			titleView.setText(profile.fullName);
	    	View infoTab = findViewById(R.id.info);
	    	View postsTab = findViewById(R.id.posts);
	    	infoTab.setVisibility(View.GONE);
	    	postsTab.setVisibility(View.VISIBLE);
	    	
	    	View fieldShowBtn = findViewById(R.id.show_profile_options);
	    	View logoroot = findViewById(R.id.logo_root);
	    	fieldShowBtn.setVisibility(View.GONE);
	    	logoroot.setVisibility(View.VISIBLE);
	
	    	DimensUtils.setChildrenVisibility(backButton, View.VISIBLE);
	    	DimensUtils.setChildrenVisibility(menuButton, View.GONE);
		}
	}
	
	public void ToggleProfileMore(View view){
		// The menu is treated as closed only when its view is GONE, whatever its current scale.
		if(profileMoreView.getVisibility() == View.GONE)
			ShowProfileMore(null);
		else
			HideProfileMore(null);
	}
	
	public void ShowProfileMore(View view){
		colliderView.setVisibility(View.VISIBLE);
		profileMoreView.setVisibility(View.VISIBLE);
		
		// Starting at scale 0 with the pivot at the top-left corner makes the menu grow out of
		// that corner, overshooting slightly over 200 ms.
		ViewHelper.setScaleX(profileMoreView, 0f);
		ViewHelper.setScaleY(profileMoreView, 0f);
		ViewHelper.setPivotX(profileMoreView, 0f);
		ViewHelper.setPivotY(profileMoreView, 0f);

		ViewPropertyAnimator.animate(profileMoreView).scaleX(1f).scaleY(1f).setDuration(200).setInterpolator(new OvershootInterpolator()).setListener(null).start();
	}
	
	public void HideProfileMore(View view){
		// The collider is hidden at once, while the menu shrinks with an anticipate curve over 200
		// ms; ProfileRemoveAnimatorListener receives the end of that animation.
		colliderView.setVisibility(View.GONE);
		ViewPropertyAnimator.animate(profileMoreView).scaleX(0f).scaleY(0f).setDuration(200).setInterpolator(new AnticipateInterpolator()).setListener(new ProfileRemoveAnimatorListener(this)).start();
	}
	
	final void showFullPhoto()
    {
		// Does nothing when the account has no photo; otherwise ShowPhoto gets the path and name,
		// with its footer turned off.
		if(!profile.imagePath.equals("")){
			Intent intent = new Intent(context, ShowPhoto.class);
			intent.putExtra("ImagePath", profile.imagePath);
			intent.putExtra("FullName", profile.fullName);
			intent.putExtra("ShowFooter", false);
			context.startActivity(intent);
		}
    }
	
	public String saveBitmap(Bitmap bitmap, String filename){
		// Writes the bitmap as JPEG at quality 70 under the .Abrak folder of external storage and
		// returns the full path, or an empty string when the bitmap is null or the write fails.
		if(bitmap != null){
			filename = Environment.getExternalStorageDirectory() + File.separator + "/.Abrak/" + filename;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
	
			File f = new File(filename);
			// Joins every path segment except the last to get the parent folder; for "a.jpg" this
			// yields the storage path ending in ".Abrak/", which mkdirs creates before the file is
			// opened.
			String[] folders = filename.split("/");
			String folderstr = "";
			for(int i = 0; i < folders.length - 1; i++)
				folderstr += folders[i] + "/";
			new File(folderstr).mkdirs();
			
			try {
				f.createNewFile();
				FileOutputStream fo = new FileOutputStream(f);
				try {
					fo.write(bytes.toByteArray());
				} finally {
					fo.close();
				}
			} catch (IOException e) {
				// An I/O failure is printed and an empty path is returned, as for a missing
				// bitmap.
				e.printStackTrace();
				filename = "";
			}
		}
		else
			filename = "";

		return filename;
	}
    
	public void Follow(View view){
        // Three cases: your own account goes to EditProfile, a signed-out user is sent to sign in
        // with the account id so the follow can be resumed, and a signed-in user follows or
        // unfollows.
        if(UserSession.getInstance(context).userId != profile.accountId)
            if(!UserSession.getInstance(context).isLoggedIn()){
                Intent pleaseIntent = new Intent(context, PleaseSignInActivity.class);
                pleaseIntent.putExtra("Action", "Follow");
                pleaseIntent.putExtra("ExtraInfo", profile.accountId);
                context.startActivity(pleaseIntent);
            }
            else{
                View followBtn = findViewById(R.id.bt_follow);
                TextView state = ((TextView)findViewById(R.id.tv_follow));
                // The button stays disabled while the task runs so repeated taps cannot start a
                // second request; refreshUi enables it again once the profile is loaded.
                followBtn.setEnabled(false);
                if(!profile.isFollow){
                    state.setText("صبر کن...\n");
                    new FollowAccountTask(this, context).execute();
                }
                else{
                    state.setText("صبر کن...\n");
                    new UnfollowAccountTask(this, context).execute();
                }
            }
        else
        	EditProfile(null);
	}

	public void Block(View view){
		// The options menu closes first in every case; on your own account nothing else happens.
		HideProfileMore(null);
        if(UserSession.getInstance(context).userId != profile.accountId)
            if(!UserSession.getInstance(context).isLoggedIn()){
                Intent pleaseIntent = new Intent(context, PleaseSignInActivity.class);
                // Signed-out users are sent to sign in with the same "Follow" action and the
                // account id as the follow button.
                pleaseIntent.putExtra("Action", "Follow");
                pleaseIntent.putExtra("ExtraInfo", profile.accountId);
                context.startActivity(pleaseIntent);
            }
            else{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("اخطار");
                // The wording depends on isBlocked, so the same button asks to block or to
                // unblock; only the positive answer reaches ProfileBlockDialogListener.
                builder.setMessage(profile.isBlocked ? "مطمئنی میخوای این کاربر رو از مسدود بودن در بیاری؟" : "مطمئنی میخوای این کاربر رو مسدود کنی؟");
                builder.setPositiveButton("آره", new ProfileBlockDialogListener(this));
                builder.setNegativeButton("نه", new ProfileCancelDialogListener(this));
                
                builder.setCancelable(true).create().show();
            }
		
	}
	
	public void Follower(View view){
        Intent listUsers = new Intent(context, ShowFollowsActivity.class);
        listUsers.putExtra("Action", "Followers");
        listUsers.putExtra("UserId", profile.accountId);
        listUsers.putExtra("UserFullName", profile.fullName);
        // Passes the follower count, while Following passes followedCount; both casts assume
        // context is an Activity.
        listUsers.putExtra("Count", profile.followersCount);
        context.startActivity(listUsers);
		((Activity) context).overridePendingTransition(R.anim.show_scale_up, android.R.anim.fade_out);
    }

	public void Following(View view){
        Intent listUsers = new Intent(context, ShowFollowsActivity.class);
        listUsers.putExtra("Action", "Followings");
        listUsers.putExtra("UserId", profile.accountId);
        listUsers.putExtra("UserFullName", profile.fullName);
        listUsers.putExtra("Count", profile.followedCount);
        context.startActivity(listUsers);
		((Activity) context).overridePendingTransition(R.anim.show_scale_up, android.R.anim.fade_out);
    }
	
	
    
    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		// The layout is set before the superclass onCreate runs, so its views are already in place
		// when that method executes.
		setContentView(R.layout.activity_profile);
        super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			animationsEnabled = false;
        
        profile = new UserAccount();
        // Expects the intent to carry extras with UserId, FullName and ImagePath; refreshUi calls
        // equals on the image path.
        profile.accountId = getIntent().getExtras().getInt("UserId");
        profile.fullName = getIntent().getExtras().getString("FullName");
        profile.imagePath = getIntent().getExtras().getString("ImagePath");
		// The inherited feed uses this id as its source, so the posts tab lists this account's
		// posts.
		sourceId = profile.accountId;
        profile.isFollow = (FollowerManager.isFollowing(profile.accountId) == 1);
        if(getIntent().hasExtra("ShowAbrakInfo"))
        	showAbrakInfo = getIntent().getExtras().getBoolean("ShowAbrakInfo");

		// The order matters: registerDataListener creates imageOptions, initFeedViews assigns
		// loadingView and the other fields, and only then can unregisterDataListener and refreshUi
		// use them.
		initActivity();
        registerDataListener();
		initFeedViews();
        unregisterDataListener();
        
        refreshUi();
		playEntranceAnimation();
		
		if(showAbrakInfo)
			TaskExecutor.executeTask(new GetAccountInfoTask(this, context));
		
		// Side sliding is turned off on this screen; loadNewer then starts loading the posts feed.
		slidingMenu.setSlidingEnabled(false);
		loadNewer();
	}

	@Override
	public void initFeedViews() {
		initScreen();
		initLoadingViews();
		showLoading(-1);
		
		backButton = findViewById(R.id.back_btn);
		menuButton = findViewById(R.id.menu_btn);
        
        titleView = (TextView)findViewById(R.id.title);
        titleView.setTypeface(typeface);
        titleView.setText("مشاهده پروفایل");
        
        
		profileImage = (ImageView)findViewById(R.id.iv_profile);
		fullNameView = (TextView)findViewById(R.id.tv_fullName);
		followStateView = (TextView)findViewById(R.id.tv_follow);
		followersView = (TextView)findViewById(R.id.tv_followers);
		followingsView = (TextView)findViewById(R.id.tv_followings);
		heightView = (TextView)findViewById(R.id.tv_height);
		weightView = (TextView)findViewById(R.id.tv_weight);
		ageView = (TextView)findViewById(R.id.tv_age);
		jobView = (TextView)findViewById(R.id.tv_job);
		aboutMeView = (TextView)findViewById(R.id.tv_about_me);
		followToggle = (ToggleButton)findViewById(R.id.tb_follow);

		followButton = findViewById(R.id.bt_follow);
		followersButton = findViewById(R.id.bt_followers);
		followingsButton = findViewById(R.id.bt_followings);
		
		loadingView = findViewById(R.id.loading_white);
		profileMoreView = findViewById(R.id.profile_more);
		colliderView = findViewById(R.id.collider);
		blockButton = (Button)findViewById(R.id.btn_block);
		
		final View showProfileOptions = findViewById(R.id.show_profile_options);
		final View logoroot = findViewById(R.id.logo_root);
        if(profile.accountId != UserSession.getInstance(context).userId){
            showProfileOptions.setVisibility(View.VISIBLE);
        	logoroot.setVisibility(View.GONE);
        }
		

		slideMode = SlideMode.normal;
		// slideMode and every view field are set before the superclass version runs.
		super.initFeedViews();
		

		final ObservableScrollView scroll = (ObservableScrollView)findViewById(R.id.scroll);
		scroll.setScrollViewListener(new ProfileScrollListener(this, scroll));
		
		final View profileImageView = findViewById(R.id.iv_profile);
		final View profileEmptyView = findViewById(R.id.iv_profile_empty);
		final View followView = findViewById(R.id.bt_follow);
		// These locals share names with the TextView fields but hold the button roots; the fields
		// keep their text views.
		final View followersView = findViewById(R.id.bt_followers);
		final View followingsView = findViewById(R.id.bt_followings);
		final View spacer = findViewById(R.id.spacer);
		
		final ViewGroup.LayoutParams profileImageLayoutParams = profileImageView.getLayoutParams();
		// The photo takes half the screen height, for example 960 px on a 1920 px screen, and the
		// empty placeholder gets the same size.
		profileImageLayoutParams.height = screenHeight / 2;
		profileImageView.setLayoutParams(profileImageLayoutParams);
		profileEmptyView.setLayoutParams(profileImageLayoutParams);
		
		final ViewGroup.LayoutParams followViewLayoutParams = followView.getLayoutParams();
		// The follow row is square-ish at a third of the screen width, for example 360 px on 1080
		// px, or collapsed to 0 when stats are hidden. One LayoutParams object is shared by all
		// four views, so changing it later resizes them all.
		if(showAbrakInfo)
			followViewLayoutParams.height = screenWidth / 3;
		else
			followViewLayoutParams.height = 0;
		followView.setLayoutParams(followViewLayoutParams);
		followersView.setLayoutParams(followViewLayoutParams);
		followingsView.setLayoutParams(followViewLayoutParams);
		spacer.setLayoutParams(followViewLayoutParams);
		
		((TextView)findViewById(R.id.tv_fullName)).setTypeface(typeface);
		((TextView)findViewById(R.id.tv_job)).setTypeface(typeface);
		((TextView)findViewById(R.id.tv_about)).setTypeface(typeface);
		((TextView)findViewById(R.id.tv_about_me)).setTypeface(typeface);
		((Button)findViewById(R.id.btn_ok)).setTypeface(typeface);
		((Button)findViewById(R.id.btn_block)).setTypeface(typeface);
		((TextView)findViewById(R.id.tv_follow)).setTypeface(typeface);
		((TextView)findViewById(R.id.tv_followers)).setTypeface(typeface);
		((TextView)findViewById(R.id.tv_followings)).setTypeface(typeface);
		
        if(profile.accountId != UserSession.getInstance(context).userId){
            showProfileOptions.setVisibility(View.VISIBLE);
        	logoroot.setVisibility(View.GONE);
        }
		
        updateNotifCount();
	}
	
	public void refreshUi(){
		
		// Nothing is loaded when pictures are turned off in settings; quality 0 loads the path as
		// given, any other quality strips "Big-" from it to load the other size.
		if(!profile.imagePath.equals("")){
			if(AppSettings.getInstance(context).picsEnabled)
				if(AppSettings.getInstance(context).picQuality == 0)
					ImageLoaderManager.imageLoader.displayImage(profile.imagePath, profileImage, imageOptions);
				else
					ImageLoaderManager.imageLoader.displayImage(profile.imagePath.replace("Big-", ""), profileImage, imageOptions);
		}
		else
			profileImage.setImageResource(R.drawable.selena_3);
		if(profile.isBlocked)
			fullNameView.setText(profile.fullName + " " +"(مسدود شده)");
		else
			fullNameView.setText(profile.fullName);
		
		// The follow label and toggle are set only for other accounts; on your own account
		// updateNotifCount owns that slot.
		if(profile.accountId != UserSession.getInstance(context).userId){
			if(profile.isFollow){
				followStateView.setText("دنبال میکنی\n");
				followToggle.setChecked(true);
			}
			else{			
				followStateView.setText("دنبال کن\n");
				followToggle.setChecked(false);
			}
		}
		
        if(!showAbrakInfo)
        	findViewById(R.id.btn_ok).setVisibility(View.GONE);
        
        if (profileLoaded) {
    		// Shrinks and fades the loading view over 300 ms; ProfileHideAnimatorListener receives
    		// the end of the animation.
    		ViewPropertyAnimator.animate(loadingView).
				scaleX(0f).
				scaleY(0f).
				alpha(0f).
				setInterpolator(new AnticipateInterpolator()).
				setListener(new ProfileHideAnimatorListener(this)).
				setStartDelay(0).
				setDuration(300).
				start();
			
			new DateConverter();
			// The view named height shows the score and the one named weight shows the level, each
			// below a label and a blank line; age always shows "--".
			heightView.setText("قد " + '\n' + " " + '\n' + profile.score);
			weightView.setText("وزن " + '\n' + " " + '\n' + profile.level);
			ageView.setText("سن " + '\n' + " " + '\n' + "--");
			jobView.setText("شغل : " + profile.job);
			aboutMeView.setText(profile.aboutMe);
			followersView.setText("دنبال کننده ها : " + "\n" + profile.followersCount);
			followingsView.setText("دنبال شونده ها : " + "\n" + profile.followedCount);
			followButton.setEnabled(true);
            blockButton.setEnabled(true);
            if(profile.isBlocked)
            	blockButton.setText("لغو مسدود کردن");
            else
            	blockButton.setText("مسدود کردن");
			
        // Re-applies the own-account edit state after the buttons are re-enabled.
        updateNotifCount();
        }
	}
	
	
	// Sets up the image loader and the display options for the profile image.
	private void registerDataListener()
	{
		ImageLoaderManager.initImageLoader(context);
		// The placeholder drawable appears both while an image loads and for an empty URI, and
		// loaded images are kept in memory.
		imageOptions = new DisplayImageOptions.Builder().
			showImageOnLoading(R.drawable.selena_3).
			showImageForEmptyUri(R.drawable.selena_3).
			resetViewBeforeLoading(false).
			cacheInMemory(true).
			considerExifParams(false).
			build();
	}
	
	// Loads the stored profile; without one, the loading indicator is shown while account info is fetched.
	private void unregisterDataListener()
	{
		DatabaseManager dm = new DatabaseManager(context);
		UserAccount profileFromDatabase = dm.getProfile(profile.accountId);
		if(profileFromDatabase != null){
			// Job, bio and counts are copied only when stats are shown, but the blocked flag is
			// always taken, so the name suffix and block button stay correct either way.
			if(showAbrakInfo){
		        profile.job = profileFromDatabase.job;
		        profile.aboutMe = profileFromDatabase.aboutMe;
		        profile.followersCount = profileFromDatabase.followersCount;
		        profile.followedCount = profileFromDatabase.followedCount;
			}
	        profile.isBlocked = profileFromDatabase.isBlocked;
	        
	        profileLoaded = true;
			loadingView.setVisibility(View.GONE);
		}
		else if(showAbrakInfo){
			final View loadingWhiteView = findViewById(R.id.loading_white);			
			// The loading view starts at scale 0 and keeps rotating; it grows to full size only
			// after a 1000 ms delay over 500 ms, so it stays invisible during the first second of
			// a fetch.
			ViewHelper.setScaleX(loadingWhiteView, 0);
			ViewHelper.setScaleY(loadingWhiteView, 0);
			
			final Animation rotation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
			loadingWhiteView.startAnimation(rotation);
			
			ViewPropertyAnimator 
				.animate(loadingWhiteView)
				.scaleX(1f)
				.scaleY(1f)
				.setDuration(500)
				.setStartDelay(1000)
				.setInterpolator(new OvershootInterpolator())
				.start();
		}
		else
			loadingView.setVisibility(View.GONE);
	}

	public void playEntranceAnimation() {
		final View fullNameView = findViewById(R.id.tv_fullName);
		final View jobView = findViewById(R.id.tv_job);
		final View aboutMeTitleView = findViewById(R.id.tv_about);
		final View aboutMeView = findViewById(R.id.tv_about_me);
		
		final View followersView = findViewById(R.id.root_follow);
		final View followingView = findViewById(R.id.root_followers);
		final View followersCountView = findViewById(R.id.root_followings);
		
		// Each text view starts 35 dp away and faded out, then slides back while fading in,
		// staggered by 100 ms from 700 to 1000 ms; the three follow roots then scale from 0.9 to
		// 1, from 1100 to 1300 ms.
		final int distance = DimensUtils.dpToPx(35);
		
		
		ViewHelper.setAlpha(fullNameView, 0);
		ViewHelper.setAlpha(jobView, 0);
		ViewHelper.setAlpha(aboutMeTitleView, 0);
		ViewHelper.setAlpha(aboutMeView, 0);
		ViewHelper.setAlpha(followersView, 0);
		ViewHelper.setAlpha(followingView, 0);
		ViewHelper.setAlpha(followersCountView, 0);
		
		// setX and setY place a view at an absolute position in its parent, so after
		// xBy(-distance) the name and job end at x = 0, and after yBy(distance) the about views
		// end at y = 0.
		ViewHelper.setX(fullNameView, distance);
		ViewHelper.setX(jobView, distance);
		ViewHelper.setY(aboutMeTitleView, -distance);
		ViewHelper.setY(aboutMeView, -distance);
		
		ViewHelper.setScaleX(followersView, .9f);
		ViewHelper.setScaleX(followingView, .9f);
		ViewHelper.setScaleX(followersCountView, .9f);
		ViewHelper.setScaleY(followersView, .9f);
		ViewHelper.setScaleY(followingView, .9f);
		ViewHelper.setScaleY(followersCountView, .9f);
		
		ViewPropertyAnimator.animate(fullNameView).xBy((float) -distance).alpha(1f).setDuration(1000).setStartDelay(700).setInterpolator(new DecelerateInterpolator(4.0f)).start();
		ViewPropertyAnimator.animate(jobView).xBy((float) -distance).alpha(1f).setDuration(1000).setStartDelay(800).setInterpolator(new DecelerateInterpolator(4.0f)).start();
		ViewPropertyAnimator.animate(aboutMeTitleView).yBy(distance).alpha(1f).setDuration(1000).setStartDelay(900).setInterpolator(new DecelerateInterpolator(4.0f)).start();
		ViewPropertyAnimator.animate(aboutMeView).yBy(distance).alpha(1f).setDuration(1000).setStartDelay(1000).setInterpolator(new DecelerateInterpolator(4.0f)).start();
		
		ViewPropertyAnimator.animate(followersView).scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).setStartDelay(1100).start();
		ViewPropertyAnimator.animate(followingView).scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).setStartDelay(1200).start();
		ViewPropertyAnimator.animate(followersCountView).scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).setStartDelay(1300).start();
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled result is ignored entirely, including the superclass handler.
		if(resultCode != RESULT_CANCELED)
		{
			if(requestCode == pickImageRequest){
				// The picked image's URI goes to UploadProfileImageTask on the task executor.
				uploadImage(data.getData());
			}
			if(requestCode == captureImageRequest){
				data.getData();
			}
			if(requestCode == cropImageRequest){
				// The crop step writes to this fixed path (see cropImage), so the upload reads the
				// file from there.
				String imagePath = Environment.getExternalStorageDirectory() + File.separator + "/.Abrak/" + "profile.jpg";
				new UploadAccountImageTask(this).execute(new String[]{ imagePath });
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void uploadImage(Uri imageUri){

		TaskExecutor.executeTaskWithParams(new UploadProfileImageTask(this), new Uri[]{imageUri});
	}

    final void cropImage(String imageUri){
		Intent intent = new Intent(this, CropImage.class);
		// The local File named profile shadows the account field; it only creates the .Abrak
		// folder so the crop screen can write its output there.
		String outPath = Environment.getExternalStorageDirectory() + File.separator + "/.Abrak/" + "profile.jpg";
		File profile = new File(Environment.getExternalStorageDirectory() + File.separator + "/.Abrak/");
		profile.mkdirs();
		intent.putExtra("image-path", imageUri);
		intent.putExtra("output", outPath);
		intent.putExtra("scale", true);
		// Asks for a square crop, scaled to 800 by 800 pixels and enlarged if the source is
		// smaller; the result returns as request 3.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 800);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, cropImageRequest);
	}


	@Override
	public void onBackPressed() {
		// In normal slide mode, an open options menu is closed first, the info tab leaves the
		// screen, and the posts tab returns to info with the header restored; otherwise the
		// inherited closeSideAndLaunch handles the press.
		if(slideMode == SlideMode.normal){
	        if(profileMoreView.getVisibility() == View.VISIBLE)
	        	HideProfileMore(null);
			else if(currentTab == "info")
				finish();
			else{
				currentTab = "info";

		    	DimensUtils.setChildrenVisibility(backButton, View.GONE);
		    	DimensUtils.setChildrenVisibility(menuButton, View.VISIBLE);
		        
		        titleView.setText("مشاهده پروفایل");
				
		    	View infoTab = findViewById(R.id.info);
		    	View postsTab = findViewById(R.id.posts);
		    	infoTab.setVisibility(View.VISIBLE);
		    	postsTab.setVisibility(View.GONE);
		    	
		    	View fieldShowBtn = findViewById(R.id.show_profile_options);
		    	View logoroot = findViewById(R.id.logo_root);
		        if(profile.accountId != UserSession.getInstance(context).userId){
		        	fieldShowBtn.setVisibility(View.VISIBLE);
		        	logoroot.setVisibility(View.GONE);
		        }
			}
	    }
        else
        	closeSideAndLaunch(null);
	}

	public void Finish(View view) {
		finish();
	}

	public void Back(View view) {
		onBackPressed();
	}

    @Override
	public void animateOpenProfile(int userId, Post post){

    }

}
