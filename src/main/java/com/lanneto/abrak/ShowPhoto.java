/*
 * Shows one photo with header and footer views, plus save, share and like controls. onCreate reads
 * the image path and name from the intent, along with an optional post id, liked flag and footer
 * flag. It then loads the image through the shared image loader and wires the views. Save and
 * share each run a background task. Back and the back key both return the post id and the current
 * liked state as RESULT_OK.
 */
package com.lanneto.abrak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltadex.managers.FontManager;
import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.classes.Post;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.TaskExecutor;
import com.lanneto.classes.UserSession;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowPhoto extends Activity {

	String					imagePath		= "";
	String					fullName		= "";
	int						postId			= 0;
	boolean					liked			= false;
	boolean					showFooter		= true;

	ImageView				photoView;
	View					footerView;
	View					headerView;
	TextView				nameView;
	TextView				countView;
	ToggleButton			likeToggle;

	View					loadingView;
	private Animation		loadingAnimation;

	View					saveButton;
	View					shareButton;
	View					likeButton;

	public Context			appContext;

	private boolean			headerVisible	= true;

	/**
	 * Must run before setupPhoto, which reads ImageLoaderManager.imageLoader and
	 * cachedDisplayOptions.
	 */
	private void initManagers() {
		ImageLoaderManager.initImageLoader(appContext);
		ImageLoaderManager.initDisplayOptions();
	}

	private void setupViews() {
		footerView = findViewById(R.id.footer);
		headerView = findViewById(R.id.header);
		nameView = (TextView) findViewById(R.id.tv_name);
		countView = (TextView) findViewById(R.id.tv_count);

		nameView.setTypeface(FontManager.getTypeface(appContext));
		countView.setTypeface(FontManager.getTypeface(appContext));
		nameView.setText(fullName);

		countView.setText("");

		// Relies on likeToggle and likeButton, which onCreate finds just before calling this
		// method.
		likeToggle.setChecked(liked);
		// postId stays 0 when the intent has no postId extra, and then the like control's children
		// are hidden because there is no post to like.
		if (postId == 0) {
			PreferenceHelper.setChildrenVisibility(likeButton, View.GONE);
		}
		if(!showFooter){
			footerView.setVisibility(View.GONE);
		}

	}

	private void setupPhoto() {
		photoView = (ImageView) findViewById(R.id.iv_photo);
		ImageLoaderManager.imageLoader.displayImage(imagePath, photoView, ImageLoaderManager.cachedDisplayOptions);
		photoView.setOnClickListener(new PhotoClickListener(this));
	}

	/**
	 * Returns the post id and the possibly toggled liked flag, so the starting activity can read
	 * them in its result.
	 */
	public void Back(View view) {
		Intent nt = new Intent();
		nt.putExtra("PostId", postId);
		nt.putExtra("Liked", liked);
		setResult(Activity.RESULT_OK, nt);
		finish();
	}

	public void Like(View view) {
		// short scale pulse on the tapped button
		ViewPropertyAnimator.animate(likeButton).scaleY(1.2F).scaleX(1.2F).setInterpolator(new CycleInterpolator(1.0F)).setDuration(300L).start();

		// Signed-out users go to the sign-in screen with the action and the post id, and liked
		// stays unchanged.
		if (!UserSession.load(appContext).isLoggedIn()) {
			Intent goSignIn = new Intent(appContext, PleaseSignInActivity.class);
			goSignIn.putExtra("Action", "Like");
			goSignIn.putExtra("ExtraInfo", postId);
			appContext.startActivity(goSignIn);
		} else {
			// Only postId and liked are set on the temporary Post used for toggleLike. The local
			// flag and the toggle are flipped right after the call, without checking any result.
			Post dummy = new Post();
			dummy.postId = postId;
			dummy.liked = liked;
			dummy.toggleLike(appContext);
			liked = !liked;
			likeToggle.setChecked(liked);
		}
	}

	public void SavePhoto(View view) {
		ViewPropertyAnimator.animate(saveButton).scaleY(1.2F).scaleX(1.2F).setInterpolator(new CycleInterpolator(1.0F)).setDuration(300L).start();
		TaskExecutor.executeTask(new SavePhotoTask(this));
	}

	public void SharePhoto(View view) {
		ViewPropertyAnimator.animate(shareButton).scaleY(1.2F).scaleX(1.2F).setInterpolator(new CycleInterpolator(1.0F)).setDuration(300L).start();
		TaskExecutor.executeTask(new SharePhotoTask(this));
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90 under the external storage root and returns the
	 * full path, or "" if writing fails. The parent folder comes from splitting on "/" and
	 * rejoining all but the last part. With root /storage/emulated/0 and path pics/p.jpg, the
	 * parts are "", storage, emulated, 0, pics, p.jpg, so the folder is /storage/emulated/0/pics/.
	 */
	public String saveBitmap(Bitmap bmp, String path) {
		path = Environment.getExternalStorageDirectory() + File.separator + path;

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		File f = new File(path);
		String[] pathParts = path.split("/");
		String folderPath = "";
		for (int u = 0; u < pathParts.length - 1; u++) {
			folderPath += pathParts[u] + "/";
		}
		File folder = new File(folderPath);
		folder.mkdirs();
		try {
			// createNewFile returns false for a file that already exists; the stream below then
			// overwrites it.
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			try {
				fo.write(bytes.toByteArray());
			} finally {
				fo.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		// Asks the media scanner to index the file so it appears in gallery apps.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
		return path;
	}

	@SuppressLint("NewApi")
	protected void applyStatusBarColor() {
		// Window.setStatusBarColor exists only from API 21, so older versions keep their default
		// color.
		if (Build.VERSION.SDK_INT >= 21) {
			int colorAccent = Color.rgb(75, 75, 75);
			getWindow().setStatusBarColor(colorAccent);
		}
	}

	/**
	 * headerVisible records the last requested state, so each call flips it. Only alpha changes;
	 * both views keep their layout space.
	 */
	public void toggleHeaderFooter() {
		// fade header and footer out or back in
		if (headerVisible) {
			headerVisible = false;
			ViewPropertyAnimator.animate(headerView).alpha(0.0F).setDuration(500L).start();
			ViewPropertyAnimator.animate(footerView).alpha(0.0F).setDuration(500L).start();
		} else {
			headerVisible = true;
			ViewPropertyAnimator.animate(headerView).alpha(1.0F).setDuration(400L).start();
			ViewPropertyAnimator.animate(footerView).alpha(1.0F).setDuration(400L).start();

		}
	}

	/**
	 * Routes through Back so the result intent is set before finishing.
	 */
	@Override
	public void onBackPressed() {
		Back(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photo);
		appContext = this;

		// ImagePath and FullName are read without hasExtra checks, so the intent must carry extras
		// and an ImagePath, or the contains call below fails on null.
		imagePath = getIntent().getExtras().getString("ImagePath");
		fullName = getIntent().getExtras().getString("FullName");
		if (getIntent().hasExtra("postId")) postId = getIntent().getExtras().getInt("postId");
		if (getIntent().hasExtra("liked")) liked = getIntent().getExtras().getBoolean("liked");
		if (getIntent().hasExtra("ShowFooter")) showFooter = getIntent().getExtras().getBoolean("ShowFooter");
		// Paths that lack "Big" are rewritten through thumbnailPath before loading.
		if (imagePath.contains("Big") == false) {
			imagePath = PreferenceHelper.thumbnailPath(imagePath);
		}

		initManagers();
		setupPhoto();

		loadingView = (View) findViewById(R.id.loading);
		loadingAnimation = AnimationUtils.loadAnimation(appContext, R.anim.loading_rotate);
		loadingView.startAnimation(loadingAnimation);

		saveButton = findViewById(R.id.save);
		shareButton = findViewById(R.id.share);
		likeButton = findViewById(R.id.like);

		likeToggle = (ToggleButton) findViewById(R.id.tb_like);
		setupViews();
		applyStatusBarColor();
	}
}
