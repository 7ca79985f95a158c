package com.taltadex.abrakchat;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanneto.classes.BitmapLoader;
import com.taltadex.managers.AppUtils;

import java.io.IOException;

/**
 * Loads the picture picked on the device (at most 1600 px a side) off the UI thread, saves it
 * under .Abrak/ and makes it this chat's background. Like the profile photo task, nothing is sent
 * to the server: the background is a setting of this device. Each pick gets a new file name, so
 * the image loader's cache never shows the previous picture.
 */
class ChatImageUploadTask extends AsyncTask {
	final ChatSettingActivity activity;

	ChatImageUploadTask(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity.context, "", "بارگزاری تصویر", true);
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			Bitmap bitmap = new BitmapLoader((Uri) params[0], activity.getContentResolver(), 1600).loadBitmap();
			return AppUtils.saveBitmap(bitmap, "Backgrounds/" + activity.address.replace(":", "_") + "-" + System.currentTimeMillis() + ".jpg");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		String path = (String) result;
		activity.progressDialog.hide();
		if (path.equals("")) {
			Toast.makeText(activity.context, "خطا در بارگزاری تصویر", Toast.LENGTH_LONG).show();
		} else {
			activity.setBackground("file://" + path);
		}
	}
}
