/*
 * Loads a picked image through BitmapLoader with the value 1600, saves it as profile.jpg via the
 * activity, and passes the saved path on. A progress dialog is shown in onPreExecute and dismissed
 * when the result arrives. An empty path shows an error toast. Otherwise the path goes to
 * cropImage when animationsEnabled is set, or straight to onActivityResult with cropImageRequest.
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

class UploadProfileImageTask extends AsyncTask<Uri, String, String>{
	final ProfileActivity activity;
	
	UploadProfileImageTask(ProfileActivity a) {
		super();
		activity = a;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = ProgressDialog.show(activity.context,
				"بارگزاری تصویر", "یکم وایستا", true);
	}
	
	protected String resizeAndSaveImage(Uri... params) {
		// Stays empty when loading or saving throws IOException, and the UI thread treats an empty
		// path as failure.
		String path = "";
		try {
			BitmapLoader loader = new BitmapLoader(params[0],
					activity.getContentResolver(), 1600);
			Bitmap resized = loader.loadBitmap();
			path = activity.saveBitmap(resized, "profile.jpg");

		} catch (IOException e) {
			e.printStackTrace();
		}

		return path;
	}
	
	protected void handleSavedImage(String p) {
		// Dismissed before any branch so the dialog never stays up.
		activity.progressDialog.dismiss();
		if (p == "")
			Toast.makeText(activity.context, "خطا در بارگزاری تصویر",
					Toast.LENGTH_LONG).show();
		else {
			if(!p.equals("")){
				// With animations off, the crop step is skipped and the result is delivered as if
				// cropping had succeeded, with null data.
				if (activity.animationsEnabled)
					activity.cropImage(p);
				else
		    		activity.onActivityResult(activity.cropImageRequest, Activity.RESULT_OK, null);
		    }
			super.onPostExecute(p);
		}
	}
	
	@Override
	protected String doInBackground(Uri... params) {
		return resizeAndSaveImage(params);
	}

	@Override
	protected void onPostExecute(String p) {
		handleSavedImage(p);
	}
	
}
