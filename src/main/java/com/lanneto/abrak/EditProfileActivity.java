/*
 * Lets the user edit the signed-in account: onCreate sets up fonts, the image loader and the form,
 * and initScreen fills the form from the account that UserSession returns. Save reads the form
 * back into that same profile object and starts UpdateAccountTask. A new photo arrives through
 * ChangeImage's chooser and ProfileImageTask, and startCrop crops it to a square
 * .Abrak/profile.jpg. The crop result is then shown and passed to UpdateAccountImageTask. The
 * birth date is edited in a dialog that wraps a DatePickerView, and BirthDateSetListener applies
 * the chosen date.
 */
package com.lanneto.abrak;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.taltadex.managers.FontManager;
import com.droid4you.util.cropimage.CropImage;
import com.lanneto.Managers.DateConverter;
import com.lanneto.classes.DatePickerView;
import com.lanneto.classes.FeedActivity;
import com.lanneto.classes.UserAccount;
import com.lanneto.classes.UserSession;
import com.lanneto.classes.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditProfileActivity extends FeedActivity {
	/**
	 * Account being edited; initScreen replaces it with the session account, and Save writes the
	 * form fields into it.
	 */
	UserAccount profile;
	ImageLoader imageLoader;
	
	ToggleButton boyToggle;
	ToggleButton girlToggle;
	
	public int requestCodeDatePick = 2;
	/**
	 * Each request code is matched in onActivityResult to tell apart the image pick and the crop
	 * results.
	 */
	public int requestCodePickImage = 21;
	public int requestCodeCrop = 22;
	public int requestCodeCropResult = 3;
	ProgressDialog progressDialog;
	boolean useStatusBarStyle = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			useStatusBarStyle = false;
			
		// Must be set before initFeedViews and initImageLoader, which both use context for fonts
		// and the cache directory.
		context = this;
		initFeedViews();
		profile = new UserAccount();
		
		// Has to run before initScreen, because initScreen calls imageLoader.displayImage for a
		// non-empty image path.
		initImageLoader();
		initScreen();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 (RESULT_CANCELED) skips every branch, so a cancelled pick or crop
		// changes nothing; super also runs only for non-cancelled results.
		if(resultCode != 0)
		{
			if(requestCode == requestCodePickImage)
			{
				Uri uri = data.getData();
				processImageUri(uri);
			}
			if(requestCode == requestCodeCrop)
			{
				Uri uri = data.getData();
			}
			if(requestCode == requestCodeCropResult)
			{
				// The same location startCrop passed as the crop "output", so this reads the file
				// the crop just wrote.
				String path = Environment.getExternalStorageDirectory()
				   + File.separator + "/.Abrak/profile.jpg";
				
				ImageView iv = (ImageView) findViewById(R.id.iv_profile);
				imageLoader.displayImage("file:///" + path, iv);
				new UpdateAccountImageTask(this).execute(path);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void processImageUri(Uri uri)
	{
		// Wrapped in a one-element array because executeTaskWithParams takes its parameters as an
		// array.
		Uri[] uris = {uri};
		TaskExecutor.executeTaskWithParams(new ProfileImageTask(this), uris);
	}
	
	final void startCrop(String fileImage)
	{
	  // The crop reads the image at fileImage and writes a 1:1 image scaled to 800x800 to
	  // .Abrak/profile.jpg; its result comes back under requestCodeCropResult.
	  Intent intent = new Intent(this, CropImage.class);
	  
	  String name = "profile.jpg";
	  String path = Environment.getExternalStorageDirectory() + File.separator + "/.Abrak/";
	  String newPath = path + name;
	  
	  File targetPath = new File(path);
	  // Creates the .Abrak folder so the crop has a place to write its output.
	  targetPath.mkdirs();
	  
	  intent.putExtra("image-path", fileImage);
	  intent.putExtra("output", newPath);
	  intent.putExtra("scale", true);
	  intent.putExtra("aspectX", 1);
	  intent.putExtra("aspectY", 1);
	  intent.putExtra("outputX", 800);
	  intent.putExtra("outputY", 800);
	  intent.putExtra("scaleUpIfNeeded", true);
	  this.startActivityForResult(intent, requestCodeCropResult);
	}
	
	public void ChangeBorn(View v)
	{
		// Builds the date dialog from dialog_date_picker; if the layout has no date_picker view,
		// no dialog is shown.
		LayoutInflater factory = LayoutInflater.from(context);
		final View DatePickerView = factory.inflate(R.layout.dialog_date_picker, null);
		
		View dtv = DatePickerView.findViewById(R.id.date_picker);
		final TextView tvShowDate = (TextView) DatePickerView.findViewById(R.id.tv_show_date);
		tvShowDate.setTypeface(typeface);
		
		if (dtv != null)
		{
			final DatePickerView datePickerView = new DatePickerView(dtv, context);
			// The listener gets the preview TextView and the picker, so the shown date can follow
			// the picker.
			datePickerView.setListener(new TextUpdateCallback(this, tvShowDate, datePickerView));
			// Opens the picker at the stored birth date.
			datePickerView.setDate(profile.birthDate);
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

			alertDialogBuilder.setView(DatePickerView);

			alertDialogBuilder
				.setPositiveButton("حله", new BirthDateSetListener(this, datePickerView))
				.setCancelable(true)
				.setTitle("تاریخ تولد")
				.create()
				.show();
		}	
	}
	
	public void ChangeImage(View v)
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent,null),requestCodePickImage);
	}
	
	public void Finish(View v)
	{
		// Opens ShowNotifiActivity on top; this screen stays in the back stack because finish is
		// not called.
		startActivity(new Intent(this, ShowNotifiActivity.class));
	}
	
	/**
	 * Reads the form into profile. UpdateAccountTask starts only when the first or last name has a
	 * non-space character.
	 */
	public void Save(View v)
	{
		EditText etFName = (EditText) findViewById(R.id.et_fname);
		EditText etLName = (EditText) findViewById(R.id.et_lname);
		EditText etHeight = (EditText) findViewById(R.id.et_height);
		EditText etWeight = (EditText) findViewById(R.id.et_weight);
		Button btnAge = (Button) findViewById(R.id.btn_age);
		EditText etJob = (EditText) findViewById(R.id.et_job);
		EditText etAboutMe = (EditText) findViewById(R.id.et_about_me);
		
		// Newlines are removed so a name stays on one line.
		profile.firstName = etFName.getText().toString().replace("\n", "");
		profile.lastName = etLName.getText().toString().replace("\n", "");
		
		// Any state other than the boy toggle checked is saved as 2, including when neither toggle
		// is checked.
		if(boyToggle.isChecked())
			profile.gender = 1;
		else
			profile.gender = 2;
		
		// The height field goes to profile.score and the weight field to profile.level. An empty
		// field, or text that is not a valid number, keeps the old value.
		try {
			if (!etHeight.getText().toString().equals(""))
				profile.score = Integer.parseInt(etHeight.getText().toString());
		} catch (NumberFormatException e) {
		}
		
		try {
			if (!etWeight.getText().toString().equals(""))	
				profile.level = Integer.parseInt(etWeight.getText().toString());
		} catch (NumberFormatException e) {
		}
		
		profile.job = etJob.getText().toString();
		profile.aboutMe = etAboutMe.getText().toString();
		
		// Spaces are removed before the length test, so e.g. first name "   " and last name ""
		// count as empty, show the toast and start no task.
		if(profile.firstName.trim().replace(" ", "").length() < 1 && profile.lastName.trim().replace(" ", "").length() < 1)
			Toast.makeText(context, "نام و یا نام خانوادگی خودتو وارد کن", Toast.LENGTH_LONG).show();
		else
		{
			new UpdateAccountTask(this).execute();
		}
	}
	
	/**
	 * Writes bmp as JPEG at quality 70 to .Abrak/<filenameForCrop> and returns that path. A failed
	 * write or a null bitmap returns "".
	 */
	public String saveBitmap(Bitmap bmp, String filenameForCrop)
	{
		if (bmp != null)
		{
			String path = Environment.getExternalStorageDirectory() + File.separator + "/.Abrak/" + filenameForCrop;
		    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    // The JPEG is built in memory first and then written to the file in one call.
		    bmp.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
		    File f = new File(path);
		    
		    // parent directory of the target file
		    String[] temp = path.split("/");
		    // Example: "/a/.Abrak/p.jpg" splits into "", "a", ".Abrak", "p.jpg"; the loop joins
		    // all but the last piece to give "/a/.Abrak/".
		    String s = "";
		    for(int i = 0; i < temp.length - 1; i++)
		    {
		    	s += temp[i] + "/";
		    }
		     
		    new File(s).mkdirs();
		    
		    try 
		    {
		    		// If the file already exists this returns false and the stream below
		    		// overwrites its contents.
		    		f.createNewFile();
		            FileOutputStream fo = new FileOutputStream(f);
		            try {
		                fo.write(bytes.toByteArray());
		            } finally {
		                // Closes the stream even when the write throws; either IOException reaches
		                // the catch, which returns "".
		                fo.close();
		            }
		    } 
		    catch (IOException e) 
		    {
		            e.printStackTrace();
		            return "";
		    }
		    
		    return path;
		}
		else
			return "";
	}

	@Override
	public void initScreen() {
		super.initScreen();
		
		// Reloads the account from the session, so the form always starts from stored values
		// rather than unsaved edits.
		profile = UserSession.getAccount(context);
		
		ImageView ivProfile = (ImageView) findViewById(R.id.iv_profile);
		
		EditText etFName = (EditText) findViewById(R.id.et_fname);
		EditText etLName = (EditText) findViewById(R.id.et_lname);
		EditText etHeight = (EditText) findViewById(R.id.et_height);
		EditText etWeight = (EditText) findViewById(R.id.et_weight);
		Button btnAge = (Button) findViewById(R.id.btn_age);
		EditText etJob = (EditText) findViewById(R.id.et_job);
		EditText etAboutMe = (EditText) findViewById(R.id.et_about_me);
		boyToggle = (ToggleButton) findViewById(R.id.tb_boy);
		girlToggle = (ToggleButton) findViewById(R.id.tb_girl);
		
		etFName.setText(profile.firstName);
		etLName.setText(profile.lastName);
		// The numeric score and level become text; Save parses them back.
		etHeight.setText(profile.score + "");
		etWeight.setText(profile.level + "");
		
		// Any error from formatting the birth date is swallowed, and the button keeps its current
		// text.
		try{
			btnAge.setText(new DateConverter().formatDate(profile.birthDate));
		}
		catch(Exception e)
		{
			
		}
		
		etJob.setText(profile.job);
		etAboutMe.setText(profile.aboutMe);
		
		boyToggle.setOnClickListener(new SelectFirstOptionListener(this));
		girlToggle.setOnClickListener(new SelectSecondOptionListener(this));
		
		// Gender 0 leaves both toggles off, 1 checks boy and 2 checks girl; any other value leaves
		// the toggles as they are.
		if(profile.gender == 0)
		{
			boyToggle.setChecked(false);
			girlToggle.setChecked(false);
		}
		if(profile.gender == 1)
		{
			boyToggle.setChecked(true);
			girlToggle.setChecked(false);
		}
		if(profile.gender == 2)
		{
			boyToggle.setChecked(false);
			girlToggle.setChecked(true);
		}
		
		// An empty imagePath skips loading, so the view keeps what the layout shows.
		if(!profile.imagePath.equals(""))
			imageLoader.displayImage(profile.imagePath, ivProfile);
	}
	
	void initImageLoader()
	{
		// ImageLoader is a shared singleton, so this configuration applies app-wide once init
		// runs.
		imageLoader = ImageLoader.getInstance();
		
		File cacheDir = StorageUtils.getCacheDirectory(context);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.build();
		// In-memory decoded images are capped at 480x800, three threads load images, the memory
		// cache may use 13% of memory, and the disk cache lives in the app cache directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(480, 800)  
		.threadPoolSize(3)
		.memoryCacheSizePercentage(13)
		.diskCache(new UnlimitedDiskCache(cacheDir))
		.diskCacheFileCount(100)
		.defaultDisplayImageOptions(options)
		.build();
		imageLoader.init(config);
	}
	
	@Override
	public void initFeedViews() 
	{
		super.initFeedViews();
		
		// Loads the shared font once and applies it to the title, labels, inputs and done text.
		Typeface typeface = FontManager.getTypeface(context);
		
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("ویرایش پروفایل");
		tvTitle.setTypeface(typeface);
		
		TextView tvFName = (TextView) findViewById(R.id.tv_fname);
		tvFName.setTypeface(typeface);
		
		TextView tvLName = (TextView) findViewById(R.id.tv_lname);
		tvLName.setTypeface(typeface);
		
		TextView tvHeight = (TextView) findViewById(R.id.tv_height);
		tvHeight.setTypeface(typeface);
		
		TextView tvWeight = (TextView) findViewById(R.id.tv_weight);
		tvWeight.setTypeface(typeface);
		
		Button btnAge = (Button) findViewById(R.id.btn_age);
		btnAge.setTypeface(typeface);
		
		TextView tvJob = (TextView) findViewById(R.id.tv_job);
		tvJob.setTypeface(typeface);
		
		TextView tvAboutMe = (TextView) findViewById(R.id.tv_about_me);
		tvAboutMe.setTypeface(typeface);
		
		TextView etFName = (TextView) findViewById(R.id.et_fname);
		etFName.setTypeface(typeface);
		
		TextView etLName = (TextView) findViewById(R.id.et_lname);
		etLName.setTypeface(typeface);
		
		TextView etHeight = (TextView) findViewById(R.id.et_height);
		etHeight.setTypeface(typeface);
		
		TextView etWeight = (TextView) findViewById(R.id.et_weight);
		etWeight.setTypeface(typeface);
		
		TextView tvAge = (TextView) findViewById(R.id.tv_age);
		tvAge.setTypeface(typeface);
		
		btnAge = (Button) findViewById(R.id.btn_age);
		btnAge.setTypeface(typeface);
		
		TextView etJob = (TextView) findViewById(R.id.et_job);
		etJob.setTypeface(typeface);
		
		TextView etAboutMe = (TextView) findViewById(R.id.et_about_me);
		etAboutMe.setTypeface(typeface);
		
		TextView tvDone = (TextView) findViewById(R.id.done_text);
		tvDone.setTypeface(typeface);
	}

	/**
	 * The edit screen shows no list, so this override does nothing.
	 */
	@Override
	public void initListView() {
	}
}
