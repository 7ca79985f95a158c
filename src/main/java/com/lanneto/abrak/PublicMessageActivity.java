/*
 * Shows one message, with the sender's name and profile picture, all taken from the launching
 * intent's extras, and slides in over a background that darkens after a delay. onCreate first sets
 * up the image loader, then fills the views, then starts the background fade. That order matters
 * because populateMessage uses the loader and display options that initImageLoader creates. Every
 * way out goes through onBackPressed, which hides the dark background before the screen closes
 * with the reverse transition.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taltadex.managers.FontManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class PublicMessageActivity extends Activity {

	public ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	public Context context;
	View darkBackground;

	private void populateMessage() {

		Typeface tf = FontManager.getTypeface(context);
		// The launching intent must carry extras, because getExtras() is dereferenced directly for
		// all three values.
		String message = getIntent().getExtras().getString("Message");
		String fullName = getIntent().getExtras().getString("FullName");
		String imagePath = getIntent().getExtras().getString("ImagePath");

		TextView profileName = (TextView) findViewById(R.id.tv_profile);
		ImageView profileImage = (ImageView) findViewById(R.id.iv_profile);
		TextView messageText = (TextView) findViewById(R.id.tv_message);

		// Loads asynchronously, and the view is reset to the default profile drawable while
		// loading, as displayOptions specifies.
		imageLoader.displayImage(imagePath,
				profileImage, displayOptions);

		profileName.setText(fullName);
		messageText.setText(message);
		profileName.setTypeface(tf);
		messageText.setTypeface(tf);
		((TextView)findViewById(R.id.done_text)).setTypeface(tf);


		// The shared layout has a follow button that this screen never shows.
		findViewById(R.id.btn_follow).setVisibility(View.GONE);
	}

	/**
	 * Click handler for the done button; going through onBackPressed gives the same
	 * hide-and-animate exit as the hardware back key.
	 */
	public void Read(View v) {
		onBackPressed();	
	}

	void initImageLoader() {

		// ImageLoader is a process-wide singleton that needs a configuration before displayImage
		// can be used, so init runs here before populateMessage.
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.edit_profile_default)
		.resetViewBeforeLoading(true).cacheInMemory(true).considerExifParams(false).build();

		File cacheDir = StorageUtils.getCacheDirectory(context);

		// Cached decoded images are capped at 480x800, the memory cache uses 5% of available
		// memory, and the disk cache in the app cache directory keeps up to 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(480, 800)
		.threadPoolSize(5)
		.threadPriority(4)
		.denyCacheImageMultipleSizesInMemory()
		.diskCache(
				new UnlimitedDiskCache(
						cacheDir))
		.memoryCacheSizePercentage(5)
		.diskCacheFileCount(100)
		.build();

		imageLoader.init(config);
	}

	@Override
	public void onBackPressed() {

		// Hidden before finishing so the dark overlay is not visible while the exit animation
		// plays.
		darkBackground.setVisibility(View.INVISIBLE);
		super.onBackPressed();
		this.overridePendingTransition(android.R.anim.fade_out, R.anim.hide_u2d);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Sets the enter animation; the pair is mirrored in onBackPressed.
		this.overridePendingTransition(R.anim.show_u2d,
				android.R.anim.fade_out);
		setContentView(R.layout.activity_public_message);

		context = this;
		// super.onCreate runs after setContentView and the context assignment, so everything the
		// helpers below need exists first.
		super.onCreate(savedInstanceState);		

		initImageLoader();
		populateMessage();
		// Assigned only here, so onBackPressed depends on onCreate having finished.
		darkBackground = findViewById(R.id.dark_bg);
		// start fully transparent, then fade the dark background in
		ViewHelper.setAlpha(darkBackground, 0.0f);
		// Fade starts one second after creation and lasts one second, so the background is fully
		// dark at about two seconds.
		ViewPropertyAnimator.animate(darkBackground).alpha(1.0f).setDuration(1000).setStartDelay(1000).start();

	}
}
