/*
 * Changes the account picture with two server calls off the main thread. The image file goes to
 * the file server, and the imagePath from its JSON reply is then sent with the session token to
 * the account service. The reply is handled on the main thread: it updates the profile, the saved
 * session and the screen, or it shows a toast. The progress dialog from onPreExecute is stored on
 * the activity and dismissed first in the handler.
 */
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

class UpdateAccountImageTask extends AsyncTask<String,Void, String> {

	final EditProfileActivity activity;
	
	UpdateAccountImageTask(EditProfileActivity activity)
	{
		this.activity=activity;
	}
	
/**
 * params[0] is sent as the multipart "file" field; the session token goes both as a field and as
 * an uploader argument.
 */
protected String uploadAndUpdateImage(String... params) {
		String serviceUrl = ServerUrls.socialServerUrl+"/account/UpdateAccountImage";

		List<NameValuePair> keyVal = new ArrayList<NameValuePair>();
		keyVal.add(new BasicNameValuePair("token", UserSession.load(
				activity.context).token));
		keyVal.add(new BasicNameValuePair("file", params[0]));
		MultipartUploader uploader = new MultipartUploader();

		String result = uploader.Upload(ServerUrls.fileServerUrl+"/file/upload",
				keyVal, UserSession.load(activity.context).token);
		// If the upload response is not JSON or has no imagePath, nothing is sent to the
		// account service and null is returned.
		try {
			JSONObject mainObject = new JSONObject(result);
			result = mainObject.getString("imagePath");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		keyVal = new ArrayList<NameValuePair>();
		keyVal.add(new BasicNameValuePair("token", UserSession.load(
				activity.context).token));
		keyVal.add(new BasicNameValuePair("imagePath", result));
		HttpRequester httpHelper = new HttpRequester();
		String[] strResult = httpHelper.execute(serviceUrl, "POST", keyVal);
		// Element 1 of what HttpRequester.execute returns is handed to the handler.
		return strResult[1];
	}

	protected void handleImageUpdateResult(String result) {
		activity.progressDialog.dismiss();
		// Brackets let one parse path cover the reply. A null result from the upload step becomes
		// "[null]", whose element is not an object, so getJSONObject throws and the error toast
		// shows.
		result = "[" + result + "]";
		try {
			JSONObject data = (new JSONArray(result)).getJSONObject(0);

			if (data.getString("Status").equals("false")) {
				Toast.makeText(activity.context, "نشد", Toast.LENGTH_LONG).show();
				// Returning here skips super.onPostExecute; the dialog is already dismissed.
				return;
			} else {
				// Any Status other than "false" is used as the image path: it is joined to the
				// file server URL and passed through PreferenceHelper.thumbnailPath.
				String imagePath = data.getString("Status");
				String imagePathFull = PreferenceHelper.thumbnailPath(ServerUrls.fileServerUrl+imagePath);
				// An empty value clears the stored path instead of storing one built from the
				// server URL alone.
				if (!imagePath.equals(""))
					activity.profile.imagePath = imagePathFull;
				else
					activity.profile.imagePath = "";

				// Saves the path in the stored session as well as on the profile, then initScreen
				// redraws the screen.
				UserSession.load(activity.context).saveImagePath(
						activity.context, activity.profile.imagePath);
				Toast.makeText(activity.context, "تصویر تغییر یافت",
						Toast.LENGTH_LONG).show();
				activity.initScreen();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context, "خطا در تغییر تصویر", Toast.LENGTH_LONG)
					.show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"یکم وایستا...", true);
	}

	@Override
	protected String doInBackground(String... params) {
		return uploadAndUpdateImage(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleImageUpdateResult(result);
	}
}
