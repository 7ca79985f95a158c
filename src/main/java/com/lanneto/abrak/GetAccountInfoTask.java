package com.lanneto.abrak;

import android.content.Context;
import android.os.AsyncTask;

import com.lanneto.Managers.DatabaseManager;
import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.UserAccount;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches details for activity.profile.accountId and replaces the activity's account object with the
 * server's version.
 */
class GetAccountInfoTask extends AsyncTask<String, Void, String> {
	final ProfileActivity activity;
	private Context context;

	public GetAccountInfoTask(ProfileActivity a, Context context) {
		super();
		activity = a;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String requestAccountInfo(String... arg0) {
		String serverUrl = ServerUrls.socialServerUrl
				+ "/account/GetUserAccountInfo";
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
		data.add(new BasicNameValuePair("accountId", String
				.valueOf(activity.profile.accountId)));
		HttpRequester httpHelper = new HttpRequester();
		String[] response = httpHelper.execute(serverUrl, "POST", data);
		// Element 1 of the helper's result is the text parsed in handleAccountInfo.
		return response[1];
	}

	protected void handleAccountInfo(String response) {
		// Brackets turn a single JSON object into a one-element array; element 0 is read back.
		response = "[" + response + "]";
		new UserAccount();
		try {
			JSONArray callresult = new JSONArray(response);
			JSONObject jUser = callresult.getJSONObject(0);

			// the server response does not carry the id, so keep the current one
			int accountId = activity.profile.accountId;
			activity.profile = new UserAccount(jUser);
			activity.profile.accountId = accountId;
			// Set only after the new account is in place; if parsing throws, the flag keeps its
			// old value and refreshUi is not called.
			activity.profileLoaded = true;

			// When the viewed account is the signed-in user, the session image is updated too so
			// it matches the fetched one.
			if (activity.profile.accountId == UserSession.getInstance(context).id) {
				UserSession.getInstance(context).updateImage(context, activity.profile.imagePath);
			}

			DatabaseManager db = new DatabaseManager(context);
			db.saveProfile(activity.profile);
			// Unlike the follow tasks, the view refreshes only on the success path.
			activity.refreshUi();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(String... arg0) {
		String response = requestAccountInfo(arg0);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		handleAccountInfo(result);
	}
}
