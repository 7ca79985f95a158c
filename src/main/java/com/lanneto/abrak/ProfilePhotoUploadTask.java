/*
 * Loads a chosen image off the UI thread through BitmapLoader with a limit of 1600 and saves it
 * through the activity as profile.jpg. It then either opens cropping on the saved file or, with
 * animations off, sends a crop result straight to onActivityResult. onPreExecute stores a progress
 * dialog on the activity, and onUploadFinished dismisses it.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanneto.classes.BitmapLoader;

import java.io.IOException;

class ProfilePhotoUploadTask extends AsyncTask<Uri, String, String> {
	
	final SignInActivity activity;
	
	ProfilePhotoUploadTask(SignInActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only uris[0] is used; an IOException is logged and the initial empty string is returned.
	 */
	protected String resizeAndSave(Uri... uris) {
		String path = "";
		try {
			BitmapLoader loader = new BitmapLoader(uris[0], activity.getContentResolver(), 1600);
           	Bitmap bitmap = loader.loadBitmap();
        	path = activity.saveBitmap(bitmap,"profile.jpg");
        } catch (IOException e) {
        	e.printStackTrace();
		}
    	return path;
	}
    
	protected void onUploadFinished(String path) {
		
		// Dismissed before either branch, so the dialog closes on every outcome.
		activity.progressDialog.dismiss();
		
		if (path == "") {
			Toast.makeText(activity.context, "خطا در بارگزاری تصویر" , Toast.LENGTH_LONG).show();
		}
		else {		
	    	if (!path.equals("")) { 
	    		if (activity.useAnimations) {
			        activity.cropImage(path);
	    		}
	    		else {
	    			// With animations off, cropping is skipped by calling onActivityResult
	    			// directly with requestCrop, RESULT_OK and no data Intent.
	    			activity.onActivityResult(activity.requestCrop, Activity.RESULT_OK, null);
	    		}
	    	}
			super.onPostExecute(path);
		}
	}

	@Override
	protected String doInBackground(Uri... params) {
		return resizeAndSave(params);
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = ProgressDialog.show(activity.context, 
        		"بارگزاری تصویر", "یکم وایستا", true);
    }

	
    @Override
    protected void onPostExecute(String result) {
    	onUploadFinished(result);
    }    
}
