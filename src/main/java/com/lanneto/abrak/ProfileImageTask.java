/*
 * Turns a picked image Uri into a bitmap off the main thread and has the activity save it as
 * profile.jpg. It then either starts cropping or reports the crop result straight to the activity.
 * A progress dialog shown before the work is dismissed when the result arrives.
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

class ProfileImageTask extends AsyncTask<Uri,Void, String> {

	final EditProfileActivity activity;
	
	ProfileImageTask(EditProfileActivity activity)
	{
		this.activity=activity;
	}
	
protected String saveImage(Uri... params) {
		Bitmap scaledBitmap;
		String error = "";
		// An IOException leaves error as the literal empty string.
		try {
			scaledBitmap = new BitmapLoader(params[0],
					activity.getContentResolver(), 1600).loadBitmap();
			error = activity.saveBitmap(scaledBitmap, "profile.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return error;
	}

	protected void handleImageResult(String result) {
		activity.progressDialog.dismiss();
		// That literal is the same interned string, so a failed load reaches the error toast.
		if(result==""){
			Toast.makeText(activity.context, "خطا در بارگزاری تصویر", Toast.LENGTH_LONG).show();
		}else{
		if (!result.equals("")) {
			if (activity.useStatusBarStyle) {
				activity.startCrop(result);
			} else {
				// Without the status bar style, cropping is skipped by passing the crop request
				// code back as a successful result.
				activity.onActivityResult(activity.requestCodeCropResult,
						Activity.RESULT_OK, null);
			}
		}
		super.onPostExecute(result);
	}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Stored on the activity so the result handler can dismiss it.
		activity.progressDialog = ProgressDialog.show(activity.context,
				"بارگزاری تصویر",
				"یکم وایستا", true);
	}

	@Override
	protected String doInBackground(Uri... params) {
		return saveImage(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleImageResult(result);
	}
}
