package com.taltadex.abrakchat;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanneto.classes.BitmapLoader;
import com.lanneto.classes.UserSession;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.MultipartUploader;
import com.taltadex.managers.ServerConfig;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the picture picked on the device (at most 1600 px a side) off the UI thread, saves it
 * under .Abrak/, uploads it to the server's chat upload (as the chat's media goes) and makes the
 * uploaded picture this chat's background.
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
			String path = AppUtils.saveBitmap(bitmap, "Backgrounds/" + activity.address.replace(":", "_") + ".jpg");
			String token = UserSession.getUserSession(activity.context).token;
			List uploadParams = new ArrayList();
			uploadParams.add(new BasicNameValuePair("token", token));
			uploadParams.add(new BasicNameValuePair("file", path));
			String reply = new MultipartUploader().Upload(ServerConfig.serverBaseUrl + "/file/ChatUpload", uploadParams, token);
			return ServerConfig.serverBaseUrl + new JSONObject(reply).getString("imagePath");
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		String path = (String) result;
		activity.progressDialog.dismiss();
		if (path.equals("")) {
			Toast.makeText(activity.context, "خطا در بارگزاری تصویر", Toast.LENGTH_LONG).show();
		} else {
			activity.setBackground(path);
		}
	}
}
