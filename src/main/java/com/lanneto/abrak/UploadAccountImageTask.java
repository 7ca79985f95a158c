package com.lanneto.abrak;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.managers.HttpRequester;
import com.taltadex.managers.MultipartUploader;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the file in params[0] to the file server, then sends the resulting image path to the
 * social server as the account image.
 */
class UploadAccountImageTask extends AsyncTask<String, String, String>{
	final ProfileActivity activity;

	UploadAccountImageTask(ProfileActivity a) {
		super();
		activity = a;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = ProgressDialog.show(activity.context,
				"بارگزاری تصویر", "یکم وایستا", true);
	}
	
	protected String uploadAndUpdateImage(String... params) {
		String serverUrl = ServerUrls.socialServerUrl
				+ "/account/UpdateAccountImage";
		List<NameValuePair> postListUpload = new ArrayList<NameValuePair>();
		postListUpload.add(new BasicNameValuePair("token", UserSession.getInstance(
				activity.context).token));
		// params[0] must be given to execute; it is sent as the "file" value.
		postListUpload.add(new BasicNameValuePair("file", params[0]));
		MultipartUploader uploader = new MultipartUploader();
		String uploaded = uploader.Upload(ServerUrls.fileServerUrl
				+ "/file/upload", postListUpload, UserSession.getInstance(activity.context)
				.token);
		// replaced by the image path read from the upload response; stays "" when params[0] is
		// "" (the delete item of ProfileDialogListener), which clears the account image
		String image = "";
		try {
			// If the upload reply is not a JSON object or lacks "imagePath", the task stops
			// without sending the second request, unless no file was given.
			JSONObject success = new JSONObject(uploaded);
			image = success.getString("imagePath");

		} catch (JSONException e) {
			e.printStackTrace();
			if (!params[0].equals(""))
				return null;
		}

		// The second request is sent only when the upload returned an image path, or with "" to
		// delete the image.
		List<NameValuePair> postList1 = new ArrayList<NameValuePair>();
		postList1.add(new BasicNameValuePair("token", UserSession.getInstance(
				activity.context).token));
		postList1.add(new BasicNameValuePair("imagePath", image));
		HttpRequester httpHelper = new HttpRequester();
		String[] response = httpHelper.execute(serverUrl, "POST", postList1);
		return response[1];
	}
	
	protected void handleImageUpdateResult(String p) {
		// Dismissed first so the dialog closes on every path, including the early return.
		activity.progressDialog.dismiss();
		p = "[" + p + "]";

		try {
			JSONArray callresult = new JSONArray(p);
			JSONObject apiResult = callresult.getJSONObject(0);
			// Compared as the string "false"; any other Status value is taken as the stored image
			// path.
			if (apiResult.getString("Status").equals("false")) {
				Toast.makeText(activity.context, "نشد", Toast.LENGTH_LONG).show();
				// Returning here skips the super.onPostExecute call at the end.
				return;
			} else {
				String status = apiResult.getString("Status");
				// Built before the empty check but used only when status is non-empty; an empty
				// status clears the account image.
				String thumbnail = PreferenceHelper
						.thumbnailPath(ServerUrls.fileServerUrl + status);

				if (!status.equals(""))
					activity.profile.imagePath = thumbnail;
				else
					activity.profile.imagePath = "";

				// The session copy is updated so it matches the account's new image.
				UserSession.getInstance(activity.context).updateImage(activity.context, activity.profile.imagePath);
				Toast.makeText(activity.context, "تصویر تغییر یافت",
						Toast.LENGTH_LONG).show();
				activity.refreshUi();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context, "خطا در تغییر تصویر",
					Toast.LENGTH_LONG).show();
		}

		super.onPostExecute(p);
	}
	
	@Override
	protected String doInBackground(String... params) {
		return uploadAndUpdateImage(params);
	}

	@Override
	protected void onPostExecute(String p) {
		handleImageUpdateResult(p);
	}
	
}
