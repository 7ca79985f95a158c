/*
 * Lets the user compose a post in two stages, tracked by currentState: first a grid of animated
 * field buttons to pick a topic, then a body panel for text and media. onCreate chooses a layout
 * by API level, loads the typeface, screen size and image loaders, builds the buttons, and fills
 * the form from a share intent. Picking a field sets post.fieldId and brings in the body panel;
 * back, ChangeField and background taps step back. Upload checks sign-in, content and field, calls
 * post.Upload, animates the panel away and finishes the activity after a delay.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltadex.classes.FileItem;
import com.taltadex.managers.FontManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.lanneto.Managers.HelpOverlayService;
import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.util.AppUtils;
import com.lanneto.classes.ContentItem;
import com.lanneto.classes.Post;
import com.lanneto.classes.TaskExecutor;
import com.lanneto.classes.UserSession;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;

public class UploadPostNewActivity extends Activity{
	
	public Context context;	
	public Typeface typeface;	
	public int screenWidth;
	public int screenHeight;
	public static int initialCounter = 0;	
	public static int defaultLimit = 25;
	Post post = new Post();	
	public int unusedRequestCode = 2;
	/**
	 * Request codes used with startActivityForResult and matched again in onActivityResult, so
	 * each must be distinct.
	 */
	public int photoRequestCode = 21;
	public int cameraRequestCode = 22;
	public int videoRequestCode = 23;
	public int musicRequestCode = 24;
	/**
	 * Camera output Uri set in TakePhoto; onActivityResult reads the capture from here, not from
	 * the returned intent.
	 */
	private Uri tempPhotoUri;
	
	/**
	 * Milliseconds added to every field button's start delay; raised to 400 when the FromMyApp
	 * extra is missing.
	 */
	public int baseDelay = 100;
	
	String currentState = "SelectField";	//either "SelectField" or "EnterBody"
	TextView fieldLabel;
	ImageView fieldImage;
	ProgressDialog progressDialog;
	/**
	 * Holds 10 items when tracks are enabled and 9 otherwise; in the second case the last slot
	 * holds the exit button.
	 */
	AnimatedItem[] fieldButtons;
	ImageLoader imageLoader;
	/**
	 * Resting Y of the body panel, kept so showBodyPanel can animate it back after it has been
	 * moved off screen; 0 means not yet captured.
	 */
	int savedBodyY;
	View mainView;
	
	/**
	 * False below API 11, which selects the simpler layout and skips the panel animations; several
	 * exit paths set it to true before finishing.
	 */
	boolean animationEnabled = true;
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// API levels under 11 run without the body panel animations and get the layout variant
		// chosen below.
		if(Build.VERSION.SDK_INT < 11){
			animationEnabled = false;
		}
		
		// The transition is overridden before super.onCreate. Launches carrying FromMyApp get no
		// window animation; all other launches get a quick fade.
		if(getIntent().hasExtra("FromMyApp") && animationEnabled){				
			overridePendingTransition(R.anim.none,R.anim.none);
			}
		else{
			overridePendingTransition(R.anim.quick_fade_in,R.anim.quick_fade_out);
			}

		
		super.onCreate(savedInstanceState);
		
		if(animationEnabled){
			setContentView(R.layout.activity_upload_post_new);
		}
		else{			
			setContentView(R.layout.activity_upload_post_new_nine_old);
		}
		
		// Launches without FromMyApp get a tinted background and a 400 ms base delay for the
		// button animations.
		if(!getIntent().hasExtra("FromMyApp")){
			findViewById(R.id.bg).setBackgroundColor(0xef1c232d);
			baseDelay = 400;
		}
	
		context = this;
		
		// The shared loader and ContentItem data must be ready before setupFieldButtons reads
		// ContentItem 8 and may display its icon; a JSONException while loading is ignored.
		ImageLoaderManager.initImageLoader(context);
		ImageLoaderManager.initDisplayOptions();
		try {
			ContentItem.ensureLoaded(context);
		} catch (JSONException e) { }
		
		
		// initDisplay must run first, because bindViews applies the typeface it loads and the
		// panel animations use screenHeight.
		initDisplay();
		bindViews();
		initImageLoader();
		
		handleSendIntent();				
	}

	/**
	 * Fills the form from an ACTION_SEND intent. A text/ type copies EXTRA_TEXT into the body
	 * field, and an image/ type passes the EXTRA_STREAM Uri to uploadImageUri. Any other action
	 * leaves the form as it is.
	 */
	void handleSendIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		if (action != null && action.equals(Intent.ACTION_SEND)) {
			if (type.startsWith("text/")) {
			    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
			    EditText editText = (EditText) findViewById(R.id.et_body);
			    editText.setText(sharedText);
			}
			if (type.startsWith("image/")) {
				Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				uploadImageUri(imageUri);
				
			}
		}
	}
	
	/**
	 * Posts the finish through a Handler on the main thread, so closing animations get delay
	 * milliseconds to play.
	 */
	public void finishAfterDelay(int delay){
		Handler handler=new Handler();
		handler.postDelayed(new FinishActivityRunnable(this),delay);	
	}
	
	/**
	 * Runs LoadImageTask through TaskExecutor with the Uri as its only parameter.
	 */
	private void uploadImageUri(Uri photoPath) {
		LoadImageTask loadImageTask = new LoadImageTask(UploadPostNewActivity.this);				
		TaskExecutor.executeTaskWithParams(loadImageTask, new Uri[]{photoPath});
	}
	
	/**
	 * Resolves a video Uri to a file path through MediaStore and starts LoadVideoThumbTask on it.
	 * A file over FileItem's size limit shows an error dialog instead, and a null cursor makes the
	 * method do nothing.
	 */
	public void uploadVideoUri(Uri videoUri){
		String[] filePathColumn = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION };
		Cursor cursor = context.getContentResolver().query(videoUri, filePathColumn, null, null, null);

		if(cursor != null){
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// moveToFirst is false on an empty result; the path is then null and the Uri's own
			// path is used below.
			String filePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
			cursor.close();
			if(filePath == null){
				filePath = videoUri.getPath();					
			}
			FileItem file = new FileItem(new File(filePath));
			if(!file.isWithinSizeLimit()){				
				showUploadError();
				return;
			}
			
	        try {
	        	LoadVideoThumbTask loadVideoThumbTask = new LoadVideoThumbTask(UploadPostNewActivity.this);
	        	TaskExecutor.executeTaskWithParams(loadVideoThumbTask, new String[]{filePath + ""});
	        } catch (Exception e) {
	        }
		}			
    }

	
	/**
	 * Shows FileItem.largeFileMessage with one button whose null listener only dismisses the
	 * dialog.
	 */
	private void showUploadError() {
		new AlertDialog.Builder(context)	
		.setTitle("ارسال فایل")
        .setMessage(FileItem.largeFileMessage)
        .setPositiveButton("تایید", null)
        .show();
	}

	/**
	 * Signed-out users are sent to PleaseSignInActivity with Action UploadPost, and this activity
	 * stays open.
	 */
	public void Upload(View nothing){
		if(!UserSession.getInstance(context).isSignedIn()){
			Intent signinActivity = new Intent(context,PleaseSignInActivity.class);					
			signinActivity.putExtra("Action", "UploadPost");
			signinActivity.putExtra("ExtraInfo", "-");
			context.startActivity(signinActivity);
			return;
		}
		
		EditText editTextBody = (EditText) findViewById(R.id.et_body);
		post.body = editTextBody.getText().toString();
		
		// Text counts as empty when nothing remains after removing spaces and newlines: "  \n " is
		// empty, while "  \t" is not. An empty body is still accepted if localImagePath is set.
		if(post.body.replace(" ", "").replace("\n", "").length() < 1 && post.localImagePath.equals("")){
			Toast.makeText(context, "مطلب خالی", Toast.LENGTH_LONG).show();
			return;
		}		
		// An empty fieldId means no field button has been chosen; OnFieldClicked sets it.
		if(post.fieldId.equals("")){
			Toast.makeText(context, "حداقل یکی از موضوعات رو انتخاب کن", Toast.LENGTH_LONG).show();
			return;
		}
		
		Toast.makeText(context, "در حال ارسال پیام...", Toast.LENGTH_LONG).show();
		
		Intent i = new Intent();
		i.setAction("com.taltadex.Abrak.Help");					
		i.putExtra("message", "hide2");
		sendBroadcast(i);
		
		post.Upload(context);	
		
		// Two animations on mainView: a 300 ms shrink to 60%, then, starting at 350 ms, a 700 ms
		// slide upward to minus one screen height while it fades out.
		ViewPropertyAnimator
		.animate(mainView)
	    .setStartDelay(0)
	    .scaleX(0.6f)
	    .scaleY(0.6f)
	    .setDuration(300)
	    .setInterpolator(new DecelerateInterpolator(4))
	    .start();
	ViewPropertyAnimator
	    .animate(mainView)	    
	    .setStartDelay(350)
	    .y(-screenHeight)
	    .alpha(0f)
	    .setDuration(700)
	    .setInterpolator(new DecelerateInterpolator(2))
	    .start();	
	finishAfterDelay(700);			
	}

	
	/**
	 * Closes without sending. It broadcasts Hide2 and plays the same shrink as Upload, but the
	 * panel slides down to 1.5 screen heights instead of up.
	 */
	public void UploadCancel(View nothing){
		Intent i = new Intent();
		i.setAction("com.taltadex.Abrak.Help");					
		i.putExtra("message", "Hide2");
		sendBroadcast(i);
				
		ViewPropertyAnimator
			.animate(mainView)
		    .setStartDelay(0)
		    .scaleX(1f * 0.6f)
		    .scaleY(1f * 0.6f)
		    .setDuration(300)
		    .setInterpolator(new DecelerateInterpolator(4))
		    .start();
		ViewPropertyAnimator
		    .animate(mainView)	    
		    .setStartDelay(350)
		    .y((float) (screenHeight * 1.5))
		    .alpha(0f)
		    .setDuration(700)
		    .setInterpolator(new DecelerateInterpolator(2))
		    .start();	
		finishAfterDelay(700);
	}
	
    /**
     * Enters the EnterBody stage. With animations on, the panel starts below the screen, tilted 30
     * degrees and transparent; after 500 ms it rises back to savedBodyY over 1200 ms, and
     * ShowHelpOnEndListener is attached. With animations off, it is only made visible.
     */
    void showBodyPanel(){    	
    	currentState = "EnterBody";
    	// The Y is captured from layout only on the first show; afterwards the value stored by
    	// hideBodyPanel is reused.
    	if(savedBodyY == 0){
			savedBodyY = (int) ViewHelper.getY(mainView);
		}

    	mainView.setVisibility(View.VISIBLE);
    	    	
    	if(!animationEnabled){
    		return;
    	}
    	
    	ViewHelper.setY(mainView, (float) (screenHeight * 1.5));
    	ViewHelper.setRotation(mainView, 30);
    	ViewHelper.setAlpha(mainView, 0);
    	
    	ViewPropertyAnimator
		    .animate(mainView)			    
		    .y(savedBodyY)
		    .alpha(1f)
		    .rotation(0)
		    .setDuration(1200)
		    .setStartDelay(500)
		    .setInterpolator(new DecelerateInterpolator(4))
		    .setListener(new ShowHelpOnEndListener(this))
		    .start();
	    
	}
	
	/**
	 * Returns to SelectField and stores the panel's Y at this moment. With animations on, the
	 * panel fades, tilts to -30 degrees and drops to 1.5 screen heights over 500 ms; the listener
	 * is cleared, so ShowHelpOnEndListener does not fire again. With animations off, the panel is
	 * hidden and the activity finishes at once, because callers re-show the buttons only when
	 * animations are on.
	 */
	void hideBodyPanel(){		
		currentState = "SelectField";
		savedBodyY = (int) ViewHelper.getY(mainView);
		if(!animationEnabled){
			mainView.setVisibility(View.GONE);			
			finishAfterDelay(0);
			return;
		}
		
		ViewPropertyAnimator
    	    .animate(mainView)    	    
    	    .setStartDelay(0)
		    .alpha(0f)
		    .rotation(-30f)
    	    .setDuration(500)
    	    .y((float) (screenHeight * 1.5))
    	    .setInterpolator(new DecelerateInterpolator())
    	    .setListener(null)
    	    .start();
	  
	}
	
	/**
	 * Needs the typeface from initDisplay; setupFieldButtons, called here, already starts the
	 * button animations.
	 */
	void bindViews(){
		fieldLabel = (TextView) findViewById(R.id.tv_field);
		fieldLabel.setTypeface(typeface);
		((EditText)findViewById(R.id.et_body)).setTypeface(typeface);
		setupFieldButtons();
		
		mainView = findViewById(R.id.main);
		fieldImage = (ImageView)findViewById(R.id.image_field);
	}
	
	/**
	 * Builds the field buttons, each with two numeric layout arguments and a start delay of
	 * baseDelay plus 0 to 900 ms, so they show staggered. It shows them all, then lets ContentItem
	 * 8 restyle slot 6.
	 */
	void setupFieldButtons(){
		if(AppUtils.isTrackEnabled(context)){
			fieldButtons = new AnimatedItem[10];
		}
		else{
			fieldButtons = new AnimatedItem[9];
		}
		
		
		int i;
		int j = baseDelay;
		fieldButtons[0] = new AnimatedItem(this,findViewById(R.id.tanz),1,-1.5f, j + 100);
		fieldButtons[1] = new AnimatedItem(this,findViewById(R.id.asheghane),0,-1.5f,j+0);
		fieldButtons[2] = new AnimatedItem(this,findViewById(R.id.doostane),-1,-1.5f,j+200);
		fieldButtons[3] = new AnimatedItem(this,findViewById(R.id.sarekari),1,-0.5f, j + 500);
		fieldButtons[4] = new AnimatedItem(this,findViewById(R.id.talkh),0,-0.5f,j+300);
		fieldButtons[5] = new AnimatedItem(this,findViewById(R.id.falsafi),-1,-0.5f,j+400);
		fieldButtons[6] = new AnimatedItem(this,findViewById(R.id.monasebati),1,0.5f, j + 700);
		fieldButtons[7] = new AnimatedItem(this,findViewById(R.id.dardodel),0,0.5f,j+600);
		// With tracks enabled, slots 8 and 9 are the two track buttons. Otherwise the exit button
		// takes slot 8 and both track views are hidden, matching the array size chosen above.
		if(AppUtils.isTrackEnabled(context)){
			fieldButtons[8] = new AnimatedItem(this,findViewById(R.id.track_1),-1,0.5f,j+800);
			fieldButtons[9] = new AnimatedItem(this,findViewById(R.id.track_2),0,1.5f,j+900);
		}
		else{
			findViewById(R.id.exit).setVisibility(View.VISIBLE);
			fieldButtons[8] = new AnimatedItem(this,findViewById(R.id.exit),-1,0.5f,j+800);
			findViewById(R.id.track_1).setVisibility(View.GONE);
			findViewById(R.id.track_2).setVisibility(View.GONE);
		}
		
		

		
		for(i = 0;i<fieldButtons.length;i++){
			fieldButtons[i].show();
		}
				
		// A non-empty title or iconPath from ContentItem 8 replaces slot 6's label or icon; empty
		// values keep the layout's own.
		ContentItem fieldItem = ContentItem.findById(8, context); 
		if(fieldItem != null){
        	if(!fieldItem.title.equals("")){
        		fieldButtons[6].label.setText(fieldItem.title);
        	}
        	if(!fieldItem.iconPath.equals("")){
        		ImageLoaderManager.imageLoader.displayImage(fieldItem.iconPath,fieldButtons[6].image);
        	}
        }
				
		// DelayedHelpRunnable gets baseDelay and runs on a new background thread, not the main
		// thread.
		Thread delayedHelp = new Thread(new DelayedHelpRunnable(this, j));
		delayedHelp.start();
	}
	
	
	
	
	
	/**
	 * Width and height are the default display's size in pixels; screenHeight sets the off-screen
	 * positions used by the panel animations.
	 */
	void initDisplay(){
		typeface = FontManager.getTypeface(context);		
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	}
	
	
	/**
	 * Writes bmp as a JPEG at quality 70 under the .Abrak folder of external storage, creating the
	 * parent folders first, and returns the full path. A null bitmap returns an empty string. An
	 * IOException is printed, and the path is still returned.
	 */
	public String saveBitmap(Bitmap bmp,String path){
    	if(bmp != null){
    		path = Environment.getExternalStorageDirectory() + File.separator + "/.Abrak/" + path;
	    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    	bmp.compress(Bitmap.CompressFormat.JPEG, 70, bytes);	    	
	    	File f = new File(path);    	
	    	// The parent directory is rebuilt by joining every segment except the last, so
	    	// a/b/c.jpg gives a/b/ for mkdirs.
	    	String[] filesToDirectory = path.split("/");
	    	String mkdirPath = "";
	    	
	    	int i = 0;
	    	
	    	for(i = 0;i<filesToDirectory.length - 1;i++){
	    		mkdirPath = mkdirPath + filesToDirectory[i] + "/";  
	    	}
	    	
	    	File directory = new File(mkdirPath);
	    	directory.mkdirs();
	    	
	    	try {
				f.createNewFile();
				FileOutputStream fo = new FileOutputStream(f);
				try {
					fo.write(bytes.toByteArray());
				} finally {
					fo.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	
	    	return path;
    	}
    	
    	return "";
	}
	
	/**
	 * The camera app is told to write to temp.jpg in the .Abrak folder; the result comes back
	 * under cameraRequestCode and is read from tempPhotoUri.
	 */
	public void TakePhoto(View nothing){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		tempPhotoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/.Abrak/temp.jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, cameraRequestCode);
	}
	
    public void AddPhoto(View nothing){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);		           
      startActivityForResult(Intent.createChooser(intent, null), photoRequestCode);
    }
    	
    public void UploadVideo(View nothing){
    	Intent intent = new Intent();
      		  intent.setType("video/*");
      		  intent.setAction(Intent.ACTION_GET_CONTENT);      		                
              ((Activity) context).startActivityForResult(Intent.createChooser(intent, null), videoRequestCode);
    }
    	
    /**
     * Picks from the external audio media store, answered under musicRequestCode.
     */
    public void UploadMusic(View nothing){
    	Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		((Activity) context).startActivityForResult(intent, musicRequestCode);
    }  
	
	/**
	 * Routes each result that is not cancelled by its request code: photo and camera results go to
	 * uploadImageUri, video results to uploadVideoUri. super is called only for results that are
	 * not cancelled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
      if(resultCode != RESULT_CANCELED)
      {	    	          
          if(requestCode == photoRequestCode){
        	 Uri photoUri = data.getData();               
        	 uploadImageUri(photoUri);
          }
          if(requestCode == cameraRequestCode){			
        	  uploadImageUri(tempPhotoUri);
          
          }
          if(requestCode == videoRequestCode){
        	  uploadVideoUri(data.getData());
          }
          if(requestCode == musicRequestCode){
        	 data.getData();
          }
          
          super.onActivityResult(requestCode, resultCode, data);
      }
			
	}
	
	/**
	 * While the help overlay is showing, only the two track buttons are accepted and other taps
	 * get a hint toast. Otherwise it hides every button, broadcasts hide1, sets fieldId, label and
	 * picture from the clicked view, and opens the body panel.
	 */
	public void OnFieldClicked(View v){
		if(HelpOverlayService.isShowing && v.getId() != R.id.track_1 && v.getId() != R.id.track_2){
			Toast.makeText(context, "بر روی قسمت مشخص شده تپ کن", Toast.LENGTH_LONG).show();			
			return;
		}
		
		int i;
		for(i = 0; i<fieldButtons.length;i++){
			fieldButtons[i].hide();
		}
		
		Intent intent = new Intent();
		intent.setAction("com.taltadex.Abrak.Help");
		intent.putExtra("message", "hide1");
		sendBroadcast(intent);
		
		// Both the drawable and the background are cleared, because most cases set a background
		// while the ContentItem icon is loaded as the image.
		fieldImage.setImageDrawable(null);
		fieldImage.setBackgroundDrawable(null);
		switch(v.getId()){
		case R.id.tanz:
			fieldImage.setBackgroundResource(R.drawable.s_tanz);
			post.fieldId = "a";
			fieldLabel.setText("طنز");
			break;
		case R.id.asheghane:
			fieldImage.setBackgroundResource(R.drawable.s_asheghane);
			post.fieldId = "b";
			fieldLabel.setText("عاشقانه");
			break;
		case R.id.doostane:
			fieldImage.setBackgroundResource(R.drawable.s_doostane);
			post.fieldId = "c";
			fieldLabel.setText("دوستانه");
			break;
		case R.id.sarekari:
			fieldImage.setBackgroundResource(R.drawable.s_sarekari);
			post.fieldId = "d";
			fieldLabel.setText("سرکاری");
			break;
		case R.id.talkh:
			fieldImage.setBackgroundResource(R.drawable.s_talkh);
			post.fieldId = "e";
			fieldLabel.setText("تلخ");
			break;
		case R.id.falsafi:
			fieldImage.setBackgroundResource(R.drawable.s_falsafi);
			post.fieldId = "f";
			fieldLabel.setText("فلسفی");
			break;
		case R.id.dardodel:
			fieldImage.setBackgroundResource(R.drawable.s_dardodel);
			post.fieldId = "h";
			fieldLabel.setText("درد دل");
			break;		
		// A null ContentItem 8 falls back to the default label and picture. Otherwise its
		// non-empty title replaces the label, and its iconPath, if set, is loaded in place of the
		// default picture.
		case R.id.monasebati:
			post.fieldId = "g";
			
			ContentItem fieldItem = ContentItem.findById(8, context); 
			if(fieldItem == null){
				fieldLabel.setText("مناسبتی");
				fieldImage.setBackgroundResource(R.drawable.s_monasebati);
				break;
			}
			if(!fieldItem.title.equals("")){
				fieldLabel.setText(fieldItem.title);
			}
			if(!fieldItem.iconPath.equals("")){
				ImageLoaderManager.imageLoader.displayImage(fieldItem.iconPath,fieldImage);
			}
			else{
				fieldImage.setBackgroundResource(R.drawable.s_monasebati);
			}
			
			break;		
		case R.id.track_1:
			fieldImage.setBackgroundResource(R.drawable.s_track_pic);
			post.fieldId = "t01";
			fieldLabel.setText("شیار-عکس");
			break;
		case R.id.track_2:
			fieldImage.setBackgroundResource(R.drawable.s_track_txt);
			post.fieldId = "t02";
			fieldLabel.setText("شیار-متن");
			break;
		case R.id.exit:
			break;
		}
		
		// Exit sets no field; animationEnabled is forced on and the activity finishes after 1000
		// ms without opening the body panel.
		if(v.getId() == R.id.exit){
			animationEnabled = true;
			finishAfterDelay(1000);
			return;
		}
		
		showBodyPanel();
	}
	
	
	/**
	 * Goes back from the body panel to the field grid, blocked while help is showing. The buttons
	 * are re-shown only with animations on, since hideBodyPanel finishes the activity otherwise.
	 */
	public void ChangeField(View nothing){
		if(HelpOverlayService.isShowing){
			Toast.makeText(context, "بر روی قسمت مشخص شده تپ کن", Toast.LENGTH_LONG).show();			
			return;
		}
		
		int i;
		if(animationEnabled){
			for(i = 0;i<fieldButtons.length;i++){
				fieldButtons[i].show();
			}
		}
		
		hideBodyPanel();
	}
	
	/**
	 * In SelectField, a background tap hides the buttons and finishes after 1000 ms; in EnterBody
	 * it does nothing.
	 */
	public void BGClick(View nothing){
		if(HelpOverlayService.isShowing){
			Toast.makeText(context, "بر روی قسمت مشخص شده تپ کن", Toast.LENGTH_LONG).show();			
			return;
		}
		else if(currentState.equalsIgnoreCase("SelectField")){
			int i;
			for(i = 0; i<fieldButtons.length;i++){
				fieldButtons[i].hide();
			}
			finishAfterDelay(1000);
		}
	}
	
	/**
	 * Sets up the ImageLoader singleton: 3 threads, an in-memory cache of images at most 480x800
	 * using 13% of memory, and a disk cache in the app's cache directory.
	 */
	void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		File cacheDir = StorageUtils.getCacheDirectory(context);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
										.resetViewBeforeLoading(true)
										.cacheInMemory(true)										
										.build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
											.memoryCacheExtraOptions(480,800)
											.threadPoolSize(3)
											.memoryCacheSizePercentage(13)
											.diskCache(new UnlimitedDiskCache(cacheDir))
											.diskCacheFileCount(100)
											.defaultDisplayImageOptions(options)
											.build();
		
		imageLoader.init(config);
	}
	
	/**
	 * In EnterBody, acts like ChangeField but skips the help check. In SelectField, it hides the
	 * buttons and finishes after 1000 ms, unless help is showing, in which case only a hint toast
	 * appears.
	 */
	@Override
	public void onBackPressed(){
		if(!currentState.equalsIgnoreCase("SelectField")){
			int i;
			if(animationEnabled){
				for(i = 0;i<fieldButtons.length;i++){
					fieldButtons[i].show();
				}
			}
			hideBodyPanel();
		}
		else{			
			if(!HelpOverlayService.isShowing){
				animationEnabled = true;
				
				int i;
				for(i = 0; i<fieldButtons.length;i++){
					fieldButtons[i].hide();
				}
				finishAfterDelay(1000);
			}
			else{
				Toast.makeText(context, "بر روی قسمت مشخص شده تپ کن", Toast.LENGTH_LONG).show();			
				return;
			}
		}
	}
}
