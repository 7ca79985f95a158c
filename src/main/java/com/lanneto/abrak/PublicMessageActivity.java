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
import com.b.a.a.a.a.UnlimitedDiscCache;
import com.b.a.b.DisplayImageOptions;
import com.b.a.b.ImageLoader;
import com.b.a.b.ImageLoaderConfiguration;
import com.b.a.b.f_2;
import com.b.a.b.l;
import com.b.a.c.StorageUtils;

import java.io.File;

/**
 * Shows one message from the launching intent: sender name, sender picture and text. The intent
 * must carry the extras "Message", "FullName" and "ImagePath", because getExtras() is dereferenced
 * directly.
 */
public class PublicMessageActivity extends Activity {

	public ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	public Context context;
	View darkBackground;

	private void populateMessage() {

		Typeface tf = FontManager.getTypeface(context);
		String message = getIntent().getExtras().getString("Message");
		String fullName = getIntent().getExtras().getString("FullName");
		String imagePath = getIntent().getExtras().getString("ImagePath");

		TextView profileName = (TextView) findViewById(R.id.tv_profile);
		ImageView profileImage = (ImageView) findViewById(R.id.iv_profile);
		TextView messageText = (TextView) findViewById(R.id.tv_message);

		// Needs imageLoader and displayOptions to be set already; onCreate calls initImageLoader
		// before populateMessage for this reason.
		imageLoader.displayImage(imagePath,
				profileImage, displayOptions);

		profileName.setText(fullName);
		messageText.setText(message);
		profileName.setTypeface(tf);
		messageText.setTypeface(tf);
		((TextView)findViewById(R.id.done_text)).setTypeface(tf);


		// The follow button is always hidden on this screen.
		findViewById(R.id.btn_follow).setVisibility(View.GONE);
	}

	public void Read(View v) {
		onBackPressed();	
	}

	void initImageLoader() {

		imageLoader = ImageLoader.getInstance();
		displayOptions = new f_2()
		.a(R.drawable.edit_profile_default)
		.a(true).b(true).d(false).b();

		File cacheDir = StorageUtils.a(context);

		ImageLoaderConfiguration config = new l(context)
		.a(480, 800)
		.a(5)
		.b(4)
		.a()
		.a(
				new UnlimitedDiscCache(
						cacheDir))
		.c(5)
		.d(100)
		.b();

		imageLoader.init(config);
	}

	@Override
	public void onBackPressed() {

		// The dark overlay is hidden at once, not faded, before the activity finishes.
		darkBackground.setVisibility(View.INVISIBLE);
		super.onBackPressed();
		this.overridePendingTransition(android.R.anim.fade_out, R.anim.hide_u2d);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.overridePendingTransition(R.anim.show_u2d,
				android.R.anim.fade_out);
		setContentView(R.layout.activity_public_message);

		// Must be assigned before initImageLoader and populateMessage, because both read context.
		context = this;
		super.onCreate(savedInstanceState);		

		initImageLoader();
		populateMessage();
		// Looked up here and used later by onBackPressed, so it must be set before the user can go
		// back.
		darkBackground = findViewById(R.id.dark_bg);
		// start fully transparent, then fade the dark background in
		ViewHelper.setAlpha(darkBackground, 0.0f);
		ViewPropertyAnimator.animate(darkBackground).alpha(1.0f).setDuration(1000).setStartDelay(1000).start();

	}
}
