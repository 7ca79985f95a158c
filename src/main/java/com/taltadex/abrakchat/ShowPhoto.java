/*
 * Shows a chat photo full screen, with an overlay of play, download and loading controls for a
 * media item. onCreate reads the "ImagePath" and "Address" extras, resolves a title from the group
 * or contact, starts LoadMediaTask, then sets up the image loader and the zoomable view, which
 * first shows the small image and then its big version. setupMediaItem keys a media item by
 * currentPath in AnimatedValueRegistry, maps its progress percent to a frame drawable through
 * getLoadingFrame, and picks a control state that updateControls shows either instantly or with
 * fades. Save and share animate their button and hand the work to TaskExecutor; saveBitmap writes
 * a JPEG under external storage and requests a media scan.
 */
package com.taltadex.abrakchat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.Contact;
import com.taltadex.classes.FileItem;
import com.taltadex.classes.Message2;
import com.taltadex.classes.TouchImageView;
import com.taltadex.managers.ServerConfig;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.TaskExecutor;
import com.taltadex.managers.AppUtils;
import com.lanneto.abrak.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowPhoto extends Activity
{	
	/**
	 * Set to this activity in onCreate and used by findViews, the image loader and openFile, so it
	 * is null until onCreate runs.
	 */
	public Context context;
	
	/**
	 * toggleBars fades these two bars; findViews fills nameText with the resolved title and clears
	 * countText.
	 */
	View footer , header;
	TextView nameText , countText;
	
	/**
	 * Read from the default display in setupImage; public so helpers holding this activity can
	 * read them.
	 */
	public int screenWidth;
	public int       screenHeight;
	/****************************/
	/***     Photo data       ***/
	TouchImageView photoView;
	/**
	 * videoParent is the tappable media container; play, close, download and load are the four
	 * controls updateControls switches between.
	 */
	View         videoParent;
	View         videoPlay;
	View         videoClose;
	View         videoDownload;
	View         videoLoad;
	View         loadingView;
	View         saveButton;
	View         shareButton;
	/**
	 * Comes from the "ImagePath" extra; setupImage may rewrite it to the big image path after
	 * showing the small one.
	 */
	String       imagePath = "";
	List<String> photoPaths = new ArrayList<String>();
	public List<Message2> filePaths = new ArrayList<Message2>();
	/**
	 * Expected as "<prefix>:<key>"; a "G:" prefix marks a group chat, and the part after the first
	 * colon becomes addressKey.
	 */
	String       address = "";
	String       addressKey = "";
	String       title = "";
	boolean      isGroupChat = false;
	int index = 0;
	/**
	 * Key of the shown media in AnimatedValueRegistry; setupMediaItem unbinds the old key before
	 * replacing it.
	 */
	String currentPath = "egs";
	/****************************/
	
	private boolean    barsVisible = true;
	private Animation  loadingAnimation;
	/**
	 * Loaded in setupImage and started on the load view whenever updateControls enters the "load"
	 * state.
	 */
	private Animation  rotateAnimation;
	
	/**
	 * Maps a percent to one of 101 spinner frames, e.g. 37 gives loading0037 and 100 gives
	 * loading0100; values outside 0..100 fall back to the first frame.
	 */
	public static int getLoadingFrame(int i)
	{
		switch (i / 1)
		{
			case 0:
				return R.drawable.loading0000;
	
			case 1:
				return R.drawable.loading0001;
	
			case 2:
				return R.drawable.loading0002;
	
			case 3:
				return R.drawable.loading0003;
	
			case 4:
				return R.drawable.loading0004;
	
			case 5:
				return R.drawable.loading0005;
	
			case 6:
				return R.drawable.loading0006;
	
			case 7:
				return R.drawable.loading0007;
	
			case 8:
				return R.drawable.loading0008;
	
			case 9:
				return R.drawable.loading0009;
	
			case 10:
				return R.drawable.loading0010;
	
			case 11:
				return R.drawable.loading0011;
	
			case 12:
				return R.drawable.loading0012;
	
			case 13:
				return R.drawable.loading0013;
	
			case 14:
				return R.drawable.loading0014;
	
			case 15:
				return R.drawable.loading0015;
	
			case 16:
				return R.drawable.loading0016;
	
			case 17:
				return R.drawable.loading0017;
	
			case 18:
				return R.drawable.loading0018;
	
			case 19:
				return R.drawable.loading0019;
	
			case 20:
				return R.drawable.loading0020;
	
			case 21:
				return R.drawable.loading0021;
	
			case 22:
				return R.drawable.loading0022;
	
			case 23:
				return R.drawable.loading0023;
	
			case 24:
				return R.drawable.loading0024;
	
			case 25:
				return R.drawable.loading0025;
	
			case 26:
				return R.drawable.loading0026;
	
			case 27:
				return R.drawable.loading0027;
	
			case 28:
				return R.drawable.loading0028;
	
			case 29:
				return R.drawable.loading0029;
	
			case 30:
				return R.drawable.loading0030;
	
			case 31:
				return R.drawable.loading0031;
	
			case 32:
				return R.drawable.loading0032;
	
			case 33:
				return R.drawable.loading0033;
	
			case 34:
				return R.drawable.loading0034;
	
			case 35:
				return R.drawable.loading0035;
	
			case 36:
				return R.drawable.loading0036;
	
			case 37:
				return R.drawable.loading0037;
	
			case 38:
				return R.drawable.loading0038;
	
			case 39:
				return R.drawable.loading0039;
	
			case 40:
				return R.drawable.loading0040;
	
			case 41:
				return R.drawable.loading0041;
	
			case 42:
				return R.drawable.loading0042;
	
			case 43:
				return R.drawable.loading0043;
	
			case 44:
				return R.drawable.loading0044;
	
			case 45:
				return R.drawable.loading0045;
	
			case 46:
				return R.drawable.loading0046;
	
			case 47:
				return R.drawable.loading0047;
	
			case 48:
				return R.drawable.loading0048;
	
			case 49:
				return R.drawable.loading0049;
	
			case 50:
				return R.drawable.loading0050;
	
			case 51:
				return R.drawable.loading0051;
	
			case 52:
				return R.drawable.loading0052;
	
			case 53:
				return R.drawable.loading0053;
	
			case 54:
				return R.drawable.loading0054;
	
			case 55:
				return R.drawable.loading0055;
	
			case 56:
				return R.drawable.loading0056;
	
			case 57:
				return R.drawable.loading0057;
	
			case 58:
				return R.drawable.loading0058;
	
			case 59:
				return R.drawable.loading0059;
	
			case 60:
				return R.drawable.loading0060;
	
			case 61:
				return R.drawable.loading0061;
	
			case 62:
				return R.drawable.loading0062;
	
			case 63:
				return R.drawable.loading0063;
	
			case 64:
				return R.drawable.loading0064;
	
			case 65:
				return R.drawable.loading0065;
	
			case 66:
				return R.drawable.loading0066;
	
			case 67:
				return R.drawable.loading0067;
	
			case 68:
				return R.drawable.loading0068;
	
			case 69:
				return R.drawable.loading0069;
	
			case 70:
				return R.drawable.loading0070;
	
			case 71:
				return R.drawable.loading0071;
	
			case 72:
				return R.drawable.loading0072;
	
			case 73:
				return R.drawable.loading0073;
	
			case 74:
				return R.drawable.loading0074;
	
			case 75:
				return R.drawable.loading0075;
	
			case 76:
				return R.drawable.loading0076;
	
			case 77:
				return R.drawable.loading0077;
	
			case 78:
				return R.drawable.loading0078;
	
			case 79:
				return R.drawable.loading0079;
	
			case 80:
				return R.drawable.loading0080;
	
			case 81:
				return R.drawable.loading0081;
	
			case 82:
				return R.drawable.loading0082;
	
			case 83:
				return R.drawable.loading0083;
	
			case 84:
				return R.drawable.loading0084;
	
			case 85:
				return R.drawable.loading0085;
	
			case 86:
				return R.drawable.loading0086;
	
			case 87:
				return R.drawable.loading0087;
	
			case 88:
				return R.drawable.loading0088;
	
			case 89:
				return R.drawable.loading0089;
	
			case 90:
				return R.drawable.loading0090;
	
			case 91:
				return R.drawable.loading0091;
	
			case 92:
				return R.drawable.loading0092;
	
			case 93:
				return R.drawable.loading0093;
	
			case 94:
				return R.drawable.loading0094;
	
			case 95:
				return R.drawable.loading0095;
	
			case 96:
				return R.drawable.loading0096;
	
			case 97:
				return R.drawable.loading0097;
	
			case 98:
				return R.drawable.loading0098;
	
			case 99:
				return R.drawable.loading0099;
	
			case 100:
				return R.drawable.loading0100;
		}
		
		return R.drawable.loading0000;
	}
	
	/**
	 * Snaps to alpha 0, scale 0 and GONE with no animation; null views are skipped, which lets
	 * callers pass null for an absent control such as pause.
	 */
	private void hideView(View v){
		if (v != null){
			ViewHelper.setAlpha(v, 0);
			ViewHelper.setScaleX(v, 0);
			ViewHelper.setScaleY(v, 0);
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Out-of-range percents are ignored, so the view keeps its previous frame; e.g. 150 changes
	 * nothing.
	 */
	void setProgressBackground(View v, int percent){
		if (percent < 0 || percent > 100) return;
		int frame = ShowPhoto.getLoadingFrame(percent);
		v.setBackgroundResource(frame);	
	}
	
	/**
	 * The message's media path is read as a comma-separated pair: the first part is the image, the
	 * second the media file; the local path wins when it is not empty.
	 */
	void setupMediaItem(final Message2 message){

		// detach the listeners of the previously shown media
		AnimatedValueRegistry.bindValue(currentPath, null, null);
		
		
		View media = videoParent;

		AppUtils.setChildrenVisibility(media, View.VISIBLE);
		
		videoLoad.setVisibility(View.GONE);
		
		// The chosen path must contain a comma, since paths[1] is read below.
		String mediaPath = message.localMediaPath.equals("")?message.onlineMediaPath:message.localMediaPath;
		String[] paths = mediaPath.split(",");
		String imagePath = paths[0];
		// Non-local media is keyed by the prefixed path. The same key must be used for
		// bindValue, isEnabled and the cache lookup.
		currentPath = AppUtils.fileExists(paths[1])?paths[1]:ServerConfig.serverBaseUrl+paths[1];
		
		// Fresh listeners for this item are given both to the click listener and to the registry
		// under currentPath, so taps and progress reach the same objects.
		MediaProgressListener progressListener = new MediaProgressListener(this);
        MediaPlayListener playListener = new MediaPlayListener(this);
        media.setOnClickListener(new MediaClickListener(this, message, progressListener, playListener));
               
        int progress;
        
        // An existing local file goes straight to "play" without binding listeners in the
        // registry.
        if (AppUtils.fileExists(currentPath)){
        		updateControls("play" , true , videoPlay , null , videoClose , videoLoad, videoDownload);
        		this.videoPlay.setVisibility(View.VISIBLE);
        }
        else{
            
        	// bindValue's return is cast to an int percent; when isEnabled is false for the key,
        	// the item is not loading and the state comes from what exists on disk.
        	progress = (int)AnimatedValueRegistry.bindValue(currentPath, progressListener, playListener);
            if (!AnimatedValueRegistry.isEnabled(currentPath)){
            	if(AppUtils.fileExists(currentPath)){
            		updateControls("play" , true , videoPlay , null , videoClose , videoLoad, videoDownload);
            		this.videoPlay.setVisibility(View.VISIBLE);
            	}else{
                    // A copy in the app directory also counts as playable; otherwise the download
                    // control is shown.
                    if(new File(AppUtils.getAbrakDirPath(currentPath)).exists()){
                    	updateControls("play" , true , videoPlay , null , videoClose , videoLoad, videoDownload);
                    }else{
                    	updateControls("download" , true , videoPlay , null , videoClose , videoLoad, videoDownload);
                    }
            	}
            }
            else{
            	// An out-of-range percent returns early, leaving every child visible as
            	// setChildrenVisibility made it.
            	if (progress < 0 || progress > 100) 
            		return;
        		// e.g. progress 42 shows frame loading0042, then "load" reveals the close control
        		// and the spinner.
        		setProgressBackground(videoLoad, progress);
            	updateControls("load" ,false ,videoPlay , null , videoClose , videoLoad, videoDownload);
            }
        }
	}
	
		
	void openFile(String filePath, Message2 message){
	    filePath = filePath.replace("file://", "");
	    FileItem fileItem = new FileItem(new File(filePath));
	    MimeTypeMap mime = MimeTypeMap.getSingleton();
	    String ext=fileItem.getExtension();
	    String type = mime.getMimeTypeFromExtension(ext);
	    Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.fromFile(fileItem.file), type);
	    try {
	    	context.startActivity(intent);
	    } catch (ActivityNotFoundException e) {
	    	Toast.makeText(context, "برنامه ای برای باز کردن این فایل نیست", Toast.LENGTH_LONG).show();
	    }
	}
	
	/**
	 * With isMedia false, every control is hidden at once and only the state's controls are shown;
	 * with true, the same states are reached by fades. "load" shows both close and spinner; an
	 * unknown state hides all in instant mode and fades nothing in animated mode.
	 */
	public void updateControls(String state , boolean isMedia , View play , View pause , View x , View loadView , View download ){
		   	   
	    //here we update controls like play pause(load) download
		if (!isMedia){
			
			// Starts the rotation only when the spinner was hidden, so repeated "load" calls do
			// not restart the spin.
			if (state.equals("load") && loadView.getVisibility() == View.GONE){
				showView(loadView);
				loadView.startAnimation(rotateAnimation);
			}
			// Any other state detaches the spinner's rotation.
			if (!state.equals("load") && loadView != null)
				loadView.setAnimation(null);

			hideView(play);
			hideView(pause);
			hideView(x);
			hideView(loadView);
			hideView(download);
			
			if (state.equals("play"))
				showView(play);
			else if (state.equals("pause"))
				showView(pause);
			else if (state.equals("load")) {
				showView(x);
				showView(loadView);
			}
			else if (state.equals("download"))
				showView(download);
		}
		else{
				
			// In animated mode alpha 0 marks a hidden spinner, because fadeOut leaves views
			// VISIBLE at alpha 0.
			if (state.equals("load") && ViewHelper.getAlpha(loadView) == 0){
				fadeIn(loadView);
				loadView.startAnimation(rotateAnimation);
			}
			if (!state.equals("load") && loadView != null)
				loadView.setAnimation(null);
	           
	        if (state.equals("play")){
	        	fadeOut(download);
	        	fadeOut(pause);
	        	fadeOut(x);
	        	fadeOut(loadView);
	        	fadeIn(play);
	        }else if (state.equals("pause")){
	        	fadeOut(download);
	        	fadeOut(play);
	        	fadeOut(x);
	        	fadeOut(loadView);
	        	fadeIn(pause);
	        }else if (state.equals("load")){
	        	fadeOut(download);
	        	fadeOut(pause);
	        	fadeIn(x);
	        	fadeOut(play);
	        	fadeIn(loadView);
	        }else if(state.equals("download")){
	        	fadeOut(play);
	        	fadeOut(pause);
	        	fadeOut(x);
	        	fadeOut(loadView);
	        	fadeIn(download);
	        }

		}
	}
	
	/**
	 * Counterpart of hideView: snaps to full alpha and scale and makes the view visible; null is
	 * ignored.
	 */
	private void showView(View v){
		if (v != null){
			ViewHelper.setAlpha(v, 1);
			ViewHelper.setScaleX(v, 1);
			ViewHelper.setScaleY(v, 1);
			v.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it only finishes the activity.
	 */
	public void Back(View v){
		finish();
	}
	
	/**
	 * Must run before setupImage, which uses ImageLoaderConfig.imageLoader and its display
	 * options.
	 */
	private void initImageLoader()
	{
		ImageLoaderConfig.initImageLoader(this.context);
		ImageLoaderConfig.initDisplayOptions();
	}
	
	/**
	 * A GONE view is made visible first so the shrink is seen; afterwards it stays VISIBLE at
	 * alpha and scale 0 rather than GONE. Takes 200 ms against fadeIn's 250 ms.
	 */
	private void fadeOut(View v){
		if (v != null){
			if (v.getVisibility() == View.GONE)
				v.setVisibility(View.VISIBLE);
			
			ViewPropertyAnimator.animate(v)
			.alpha(0)
			.scaleX(0)
			.scaleY(0)
			.setDuration(200L).start();
		}
	}
	
	/**
	 * Relies on title already resolved in onCreate.
	 */
	private void findViews()
	{
		footer = findViewById(R.id.footer);
		header = findViewById(R.id.header);
		
		nameText = ((TextView)findViewById(R.id.tv_name));
		countText = ((TextView)findViewById(R.id.tv_count));
		
		nameText.setTypeface(FontManager.getTypeface(context));
		countText.setTypeface(FontManager.getTypeface(context));
		
		nameText.setText(title);
		countText.setText("");
	}
	
	private void fadeIn(View v){
		if (v != null){
			if (v.getVisibility() == View.GONE)
				v.setVisibility(View.VISIBLE);
			
			ViewPropertyAnimator.animate(v)
			.alpha(1)
			.scaleX(1)
			.scaleY(1)
			.setDuration(250L).start();
		}
	}
	
	private void setupImage(){
		photoView = (TouchImageView)findViewById(R.id.iv_photo);
		ImageView smallPhoto = (ImageView)findViewById(R.id.iv_small);
		videoParent = findViewById(R.id.video_parent);
		videoPlay = findViewById(R.id.video_play);
		videoClose = findViewById(R.id.video_x);
		videoDownload = findViewById(R.id.video_download);
		videoLoad = findViewById(R.id.video_load);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_chat);

		ImageLoadingListener photoLoadingListener = new ImageLoadingListener(this, smallPhoto);

		ImageLoaderConfig.imageLoader.displayImage(imagePath, photoView, ImageLoaderConfig.smallOptions);
		if(!imagePath.contains("Big") && !imagePath.contains("file:///")){
			imagePath = AppUtils.getBigImagePath(imagePath);
		}
		ImageLoaderConfig.imageLoader.displayImage(imagePath, photoView, ImageLoaderConfig.defaultOptions, photoLoadingListener);		
		
		screenWidth  = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		
		View parentView = findViewById(R.id.iv);
		// Touch handling for swipes gets the container, the small preview and the same loading
		// listener used above.
		photoView.setOnTouchListener(new PhotoSwipeTouchListener(this, parentView, smallPhoto, photoLoadingListener));
	
	}
	
	
	/**
	 * The save itself is handed to TaskExecutor. The animation only gives tap feedback.
	 */
	public void SavePhoto(View view)
	{
		ViewPropertyAnimator.animate(saveButton)
		.scaleY(1.2f)
		.scaleX(1.2f)
		.setInterpolator(new CycleInterpolator(1))
		.setDuration(300L).start();
		
		TaskExecutor.execute(new SavePhotoTask(this));
	}

	/**
	 * Same tap feedback as SavePhoto, with the sharing run as SharePhotoTask.
	 */
	public void SharePhoto(View view)
	{
		ViewPropertyAnimator.animate(shareButton)
		.scaleY(1.2f)
		.scaleX(1.2f)
		.setInterpolator(new CycleInterpolator(1))
		.setDuration(300L).start();
		
		TaskExecutor.execute(new SharePhotoTask(this));
	}
	
	/**
	 * Resolves path under the external storage root, compresses to JPEG quality 90 in memory,
	 * creates the parent directories, writes the bytes and requests a media scan. Returns "" on
	 * IOException, else the full path.
	 */
	public String saveBitmap(Bitmap bitmap, String path) 
	{
		String photoPath = Environment.getExternalStorageDirectory() + File.separator + path;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		File photo = new File(photoPath);
		// Rebuilds the parent directory by joining all segments but the last; e.g.
		// "/sdcard/Abrak/a.jpg" yields "/sdcard/Abrak/".
		String[] string=photoPath.split("/");
		String pathwechat="";
		for(int i=0;i<string.length-1;i++)
		{
			pathwechat+=string[i]+"/";
		}
		new File(pathwechat).mkdirs();
		try {
			photo.createNewFile();
			FileOutputStream fo = new FileOutputStream(photo);
			try {
				fo.write(bos.toByteArray());
			} finally {
				fo.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}

		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(photoPath))));

		return photoPath;
	}
	
	/**
	 * Only API 21 and up set a status bar color, here dark grey; older versions are left
	 * unchanged.
	 */
	@SuppressLint("NewApi")
	protected void setStatusBarColor4() {
	    if (android.os.Build.VERSION.SDK_INT >= 21) {
	        Window window = getWindow();
	        
	        window.setStatusBarColor(Color.rgb(75, 75, 75));
	    }
	}
	
	/**
	 * Fades only the alpha of header and footer: hiding takes 500 ms, showing 400 ms.
	 */
	public void toggleBars()
	{
		if (this.barsVisible)
		{
			this.barsVisible = false;
			
			ViewPropertyAnimator.animate(this.header)
			.alpha(0)
			.setDuration(500L).start();
		
			ViewPropertyAnimator.animate(this.footer)
			.alpha(0)
			.setDuration(500L).start();
		}
		else
		{
			this.barsVisible = true;
			
			ViewPropertyAnimator.animate(this.header)
			.alpha(1)
			.setDuration(400L).start();
		
			ViewPropertyAnimator.animate(this.footer)
			.alpha(1)
			.setDuration(400L).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_photo_1);
		context = this;
		
		// Address must contain a colon, since split(":")[1] is read; the title for findViews comes
		// from the group or the contact.
		imagePath = getIntent().getExtras().getString("ImagePath");
		address = getIntent().getExtras().getString("Address");
		addressKey = this.address.split(":")[1];
		if (this.address.startsWith("G:")){
			this.isGroupChat = true;
			ChatGroup group = ChatGroup.getOrCreate(context, addressKey);
			this.title = group.name;
		}else{
			this.isGroupChat = false;
			this.title = Contact.get(context, addressKey).getName();
		}
		// LoadMediaTask is started with the image path before the views below are found.
		TaskExecutor.execute(new LoadMediaTask(this), new String[]{imagePath});
		initImageLoader();
		setupImage();
		loadingView = findViewById(R.id.loading);
		loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_chat);
		loadingView.startAnimation(loadingAnimation);
		saveButton = findViewById(R.id.save);
		shareButton = findViewById(R.id.share);
		
		findViews();
		
		setStatusBarColor4();
	}
}
