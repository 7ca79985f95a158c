/*
 * Runs a three-stage sign-in flow (phone number, verification code, profile details), with the
 * current stage stored under the preference key "SignInLevel" so a restart reopens the same
 * screen. onCreate reads that key and calls the matching show method, and each show method writes
 * its own stage before swapping the layout. Button handlers read fields from whichever layout is
 * current and hand the values to background tasks: CreateAccountTask, RegisterInfoTask and
 * AccountUpdateTask. The static phoneNumber, userId and isRegistered fields are shared across
 * instances. An SmsCodeReceiver is registered in onResume and unregistered in onPause.
 */
package com.lanneto.abrak;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.taltadex.managers.FontManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.droid4you.util.cropimage.CropImage;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.DatePickerView;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.TaskExecutor;
import com.lanneto.classes.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class SignInActivity extends Activity{
	
	/**
	 * Chooses what showCompleteRegisterPage does: true loads the existing account through
	 * AccountInfoLoadTask, false shows the blank profile form; it starts as true.
	 */
	static boolean isRegistered=true;
	/**
	 * True between onResume and onPause; being public and static, other code can read it without
	 * holding this activity.
	 */
	public static boolean isActive=false;
	String signInLevel;
	Typeface typeface;
	ToggleButton boyToggle;
	ToggleButton girlToggle;
	int retryCount=0;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	public int requestCapture=2;
	public int requestPickImage=21;
	public int requestOther=22;
	public int requestCrop=3;
	public boolean isBusy=false;
	/**
	 * A new receiver is made on each onResume, so the one unregistered in onPause is always the
	 * latest.
	 */
	SmsCodeReceiver verifyCodeReceiver;
	public Context context;
	ProgressDialog progressDialog;
	boolean useAnimations=true;
	static String userId;
	ImageLoader imageLoader;
	/**
	 * Holds the birth date value: DatePickerView.setDate gets it, it is saved with setBirthDate,
	 * and it is sent to AccountUpdateTask; it starts empty.
	 */
	String referrer="";
	static String phoneNumber;
	boolean isRefreshing=false;
	
	/**
	 * View overload so a layout onClick attribute can reach the no-argument method.
	 */
	public void ShowEnterPhoneNumberPage(View v)
	{
		ShowEnterPhoneNumberPage();
	}
	
	/**
	 * Sets up the ImageLoader singleton: three threads, a memory cache of 13% of available memory
	 * with decoded images up to 480x800, and a disk cache in the app cache directory limited to
	 * 100 files. By default each view is reset before loading and images are kept in memory. It is
	 * called in onCreate before any image is requested.
	 */
	void initImageLoader()
	{
		imageLoader = ImageLoader.getInstance();
		 File cacheDir = StorageUtils.getCacheDirectory(context);
		DisplayImageOptions options=new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).build();
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3).memoryCacheSizePercentage(13).diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheFileCount(100).defaultDisplayImageOptions(options).build();
		imageLoader.init(config);
	}
	//===================Change Image Section==================================================
	public void ChangeImage(View v)
	{
		// Opens a chooser for any image type; the result comes back with requestPickImage (21) and
		// is uploaded directly, without cropping.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, null),requestPickImage);
	}
	
	private void uploadImage(Uri uri) {
			// The task takes its input as a one-element Uri array.
			TaskExecutor.executeTaskWithParams(new ProfilePhotoUploadTask(this), new Uri[]{uri});
	}
	
	final void cropImage(String path)
	{
		// Asks CropImage for a 1:1 crop scaled to 800x800, upscaling smaller images, saved to
		// .Abrak/profile.jpg under external storage. The directory is created first so the output
		// can be written. A result with requestCrop (3) then sends that same path to
		// UpdateProfileImageTask.
		Intent cropIntent=new Intent(this,CropImage.class);
		String savePath=Environment.getExternalStorageDirectory()+File.separator+"/.Abrak/profile.jpg";
		File file=new File(Environment.getExternalStorageDirectory()+File.separator+"/.Abrak/");
		 file.mkdirs();
		cropIntent.putExtra("image-path", path);
		cropIntent.putExtra("output", savePath);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("aspectX",1);
		cropIntent.putExtra("aspectY",1);
		cropIntent.putExtra("outputX",800);
		cropIntent.putExtra("outputY",800);
		cropIntent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(cropIntent, requestCrop);
	}
	
	//=================Phone Number Section==================================================
	public void SendNumber(View v)
	{
		String url=ServerUrls.socialServerUrl+"/account/create";
		EditText etPhona=(EditText)findViewById(R.id.et_phone_number);
		// Also kept in the static field so later stages in this process can read it.
		phoneNumber=etPhona.getText().toString();
		if(isValidPhoneNumber(phoneNumber))
		{
			// Saved in UserSession before the request, because VerifyCode reads the number back
			// from there, which still works after the process restarts.
			UserSession.getInstance(context).setPhoneNumber(context,phoneNumber);
			CreateAccountTask createAccountTask=new CreateAccountTask(this);
			createAccountTask.execute(phoneNumber);	
		}
		else
			Toast.makeText(context, "لطفا شمارتو درست وارد کن", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Accepts exactly 11 characters that start with "09" and parse as a long. For example,
	 * "09123456789" passes, "0912345678a" fails the parse, and "+989123456789" fails the length
	 * check.
	 */
	private boolean isValidPhoneNumber(String phone)
	{
		boolean valid=false;
		if(phone.length()==11 && phone.startsWith("09"))
			try {
				  Long.parseLong(phone);
				  valid=true;
			} catch (Exception e) {
				valid=false;
			}
		return valid;
	}
	
	void ShowEnterPhoneNumberPage()
	{
		// The stage is written before the layout changes so onCreate can come back to this page.
		PreferenceHelper.putString(context, "SignInLevel", "EnterPhoneNumber");
		this.setContentView(R.layout.activity_signin_phone_number);
		EditText etPhone=(EditText)findViewById(R.id.et_phone_number);
		TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefills the number the SIM reports, which may be empty.
		String phoneNumber=tMgr.getLine1Number();
		etPhone.setText(phoneNumber);
		etPhone.setTypeface(typeface);
		((TextView)findViewById(R.id.title)).setTypeface(typeface);
		((TextView)findViewById(R.id.matn)).setTypeface(typeface);
		((TextView)findViewById(R.id.done_text)).setTypeface(typeface);
	}
	
	void showVerifyCodePage()
	{
		// A code may arrive in the launching intent under the key "vierifyCode".
		String code="";
		if(getIntent().hasExtra("vierifyCode"))
			code=getIntent().getExtras().getString("vierifyCode");
		// This stage string must match onCreate's comparison character for character.
		PreferenceHelper.putString(context, "SignInLevel", "EnterVeifyCode");
		this.setContentView(R.layout.activity_signin_verify_code);
		EditText etCode=(EditText)findViewById(R.id.et_verify_code);
		etCode.setText(code);
		etCode.setTypeface(typeface);
		((TextView)findViewById(R.id.title)).setTypeface(typeface);
		((TextView)findViewById(R.id.matn)).setTypeface(typeface);
		((TextView)findViewById(R.id.tv_again)).setTypeface(typeface);
		((TextView)findViewById(R.id.done_text)).setTypeface(typeface);
		// An incoming code is submitted only after setContentView, because VerifyCode reads
		// et_verify_code from the current layout.
		if(!code.equals(""))
			VerifyCode(null);
	}
	
	void showCompleteRegisterPage()
	{
		if(isRegistered)
		{
			AccountInfoLoadTask infoLoadTask=new AccountInfoLoadTask(this);
			infoLoadTask.execute();
		}
		else
		{
			PreferenceHelper.putString(context, "SignInLevel", "CompleteRegister");
			this.setContentView(R.layout.activity_signin_complete_info);
			EditText etMail=(EditText)findViewById(R.id.et_mail);
			etMail.setText(getAccountEmail());
			boyToggle=(ToggleButton)findViewById(R.id.tb_boy);
		    girlToggle=(ToggleButton)findViewById(R.id.tb_girl);
		    ((TextView)findViewById(R.id.title)).setTypeface(typeface);
		    ((TextView)findViewById(R.id.tv_first_name)).setTypeface(typeface);
		    ((TextView)findViewById(R.id.tv_last_name)).setTypeface(typeface);
		    ((TextView)findViewById(R.id.tv_email)).setTypeface(typeface);
		    ((TextView)findViewById(R.id.et_first_name)).setTypeface(typeface);
		    ((TextView)findViewById(R.id.et_last_name)).setTypeface(typeface);
		    ((Button)findViewById(R.id.btn_age)).setTypeface(typeface);
		    ((TextView)findViewById(R.id.et_mail)).setTypeface(typeface);
		    ((TextView)findViewById(R.id.done_text)).setTypeface(typeface);
		    boyToggle.setOnClickListener(new MaleOptionClickListener(this));
		    girlToggle.setOnClickListener(new FemaleOptionClickListener(this));
		}
	}
	
	 /**
	  * Returns the name of the first Google account, or "" when there are none. If the account
	  * lookup throws, the initial " " is returned.
	  */
	 public String getAccountEmail()
    {
    	String email=" ";
    	try {
    		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            List<String> possibleEmails = new LinkedList<String>();
            for (Account account : accounts) {
            	possibleEmails.add(account.name);
            } 
            if(!possibleEmails.isEmpty() && possibleEmails.get(0)!=null)
                email = possibleEmails.get(0);
            else
                email = "";
		} catch (Exception e) {
			return email;
		}
        return email;
    }
	
	
	
	//====================Register Account section===========================================
	public void VerifyCode(View v)
	{
		EditText etCode=(EditText)findViewById(R.id.et_verify_code);
		String code=etCode.getText().toString();
		// Read from UserSession rather than the static field, which is empty in a fresh process.
		phoneNumber=UserSession.getInstance(context).phoneNumber;
		// An empty code returns without a message.
		if(code.equals(""))
			return ;
		RegisterInfoTask registerInfoTask=new RegisterInfoTask(this);
		registerInfoTask.execute(phoneNumber,code);	
	}
		
	//==================Complete Register Section=============================================
	public void CompleteRegister(View v)
	{
		EditText etFirstName=(EditText)findViewById(R.id.et_first_name);
		EditText etLastName=(EditText)findViewById(R.id.et_last_name);
		EditText etMail=(EditText)findViewById(R.id.et_mail);
		Button btnAge=(Button)findViewById(R.id.btn_age);
		String gender="";
		String firstName=etFirstName.getText().toString().replace("\n", "")+"";
		String lastName=etLastName.getText().toString().replace("\n", "")+"";
		String mail=etMail.getText().toString().replace("\n", "")+"";
		// Boy gives "1", girl gives "2", and neither leaves it empty; if both are checked, boy
		// wins.
		if(boyToggle.isChecked())
			gender="1";
		else
			if(girlToggle.isChecked())
				gender="2";
		// At least one name must contain something other than spaces. For example, first "  " with
		// last "Ali" passes, but both blank shows a toast and stops.
		if(firstName.trim().replace(" ", "").length()<1 && lastName.trim().replace(" ", "").length()<1)
		{
			Toast.makeText(context, "نام و یا نام خانوادگی خودتو وارد کن", Toast.LENGTH_LONG).show();
			return;
		}
		
		// An empty last name becomes a single space before it is saved and sent.
		if(lastName.equals(""))
			lastName=" ";
		
		UserSession.getInstance(context).setName(context,firstName,lastName);
		UserSession.getInstance(context).setEmail(context,mail);
		UserSession.getInstance(context).setBirthDate(context,referrer);
		// Gender is parsed and saved only when one was chosen.
		if(!gender.equals(""))
		     UserSession.getInstance(context).setGender(context,Integer.parseInt(gender));
	
		// The session token is sent as the id; the task gets its arguments in the order id, first
		// name, last name, mail, birth date, gender.
		userId=UserSession.getInstance(context).token;
		AccountUpdateTask updateTask=new AccountUpdateTask(this);
		updateTask.execute(userId,firstName,lastName,mail,referrer,gender);
	}
	
	public void ChangeBorn(View v)
	{
		// Shows a date dialog that starts at referrer. BirthDateTextListener updates tvShowDate
		// while picking, and DateOkListener applies the pick to btnAge when the positive button is
		// pressed. If the inflated layout has no date_picker, no dialog appears.
		final Button btnAge=(Button)findViewById(R.id.btn_age);
		LayoutInflater inflater=LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialog_date_picker, null);
		View pickerView=view.findViewById(R.id.date_picker);
		final  TextView tvShowDate=(TextView)view.findViewById(R.id.tv_show_date);
		tvShowDate.setTypeface(typeface);
		if(pickerView!=null)
		{
			final DatePickerView pickerViewNew=new DatePickerView(pickerView,context);
			pickerViewNew.setListener(new BirthDateTextListener(this,tvShowDate,pickerViewNew));
			pickerViewNew.setDate(referrer);
			AlertDialog.Builder builder=new AlertDialog.Builder(context);
			builder.setView(view) ;
			builder.setPositiveButton("حله", new DateOkListener(this,pickerViewNew,btnAge)).setCancelable(true)
					.setTitle("تاریخ تولد").create().show();
		}
	}
	
	/**
	 * Uppercases only the first character, so "samsung" becomes "Samsung"; null or empty gives "".
	 */
	private String capitalize(String s) {
	      if (s == null || s.length() == 0) {
	        return "";
	      }
	      char first = s.charAt(0);
	      if (Character.isUpperCase(first)) {
	        return s;
	      } else {
	        return Character.toUpperCase(first) + s.substring(1);
	      }
	    }
	  
	/**
	 * The manufacturer is dropped when the model already starts with it (case-sensitive). For
	 * example, "Google", "Pixel 5" and SDK 30 give "Google Pixel 5 30".
	 */
	public  String getDeviceName() {
	      String manufacturer = Build.MANUFACTURER;
	      String model = Build.MODEL;
	      String version=Build.VERSION.SDK_INT+"";
	      if (model.startsWith(manufacturer)) {
	        return capitalize(model)+" "+version;
	      } else {
	        return capitalize(manufacturer) + " " + model+" "+version;
	      }
	    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
	// Cancelled results are ignored, including the call to super.
	if(resultCode != RESULT_CANCELED)
	{
		   if(requestCode==requestPickImage)
		   {
			  Uri imageSelectedUri=returnedIntent.getData();
			  uploadImage(imageSelectedUri);
		   }
		   if(requestCode==requestOther)
		   {
			  Uri imageSelectedUri=returnedIntent.getData();
		   }
		   if(requestCode==requestCrop)
		   {
			   // This path must stay the same as the crop output path set in cropImage.
			   String photoPath=Environment.getExternalStorageDirectory()+File.separator+"/.Abrak/profile.jpg";
			   UpdateProfileImageTask imageTask=new UpdateProfileImageTask(this);
			   imageTask.execute(photoPath);
		   }
		  super.onActivityResult(requestCode, resultCode, returnedIntent);
		}
	}
	
	/**
	 * Saved as JPEG at quality 70. A null bitmap or a failed write returns "".
	 */
	public String saveBitmap(Bitmap bitmap,String photoName)
	{
		if(bitmap!=null)
		{
			String newSavePath=Environment.getExternalStorageDirectory()+File.separator+"/.Abrak/"+photoName;
			// The image is compressed into memory first, so the file is only created once encoding
			// is done.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
			File file = new File(newSavePath);
			// The parent directory comes from dropping the last "/" segment, so a photoName of
			// "thumbs/p.jpg" also creates the "thumbs" folder under .Abrak.
			String[] pathDirs=newSavePath.split("/");
			String path="";
			for(int i=0;i<pathDirs.length-1;i++)
				path+=pathDirs[i]+"/";
			File newDir=new File(path);
			newDir.mkdirs();
			try {
				file.createNewFile();
				FileOutputStream fo= new FileOutputStream(file);
				try {
					fo.write(bytes.toByteArray());
				} finally {
					fo.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				return "";
			}
			return newSavePath;
		}
		else
			return "";
	}
	//=======================Applications Listener==============================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// Animations are turned off below API 11.
		if(Build.VERSION.SDK_INT<11)
			useAnimations=false;
		initImageLoader();
		// With no stored stage, the flow starts at phone number entry.
		signInLevel=PreferenceHelper.getString(this, "SignInLevel", "EnterPhoneNumber");
		typeface=FontManager.getTypeface(context);
		if(signInLevel.equals("EnterPhoneNumber"))
			ShowEnterPhoneNumberPage();
		if(signInLevel.equals("EnterVeifyCode"))
			showVerifyCodePage();
		if(signInLevel.equals("CompleteRegister"))
			showCompleteRegisterPage();
	}
	
	@Override
	protected void onPause() {
		// Balances the registration in onResume.
		unregisterReceiver(verifyCodeReceiver);
		isActive=false;
		super.onPause();
	}
	
	
	@Override
	protected void onResume() {
		IntentFilter intentFilter;
		 // The receiver listens only for this custom action string.
		 intentFilter = new IntentFilter("com.lanneto.Abrak.verifyCodeReceived");
		 isActive=true;
		 verifyCodeReceiver=new SmsCodeReceiver(this);
		 registerReceiver(verifyCodeReceiver, intentFilter);
		super.onResume();
	}
}
