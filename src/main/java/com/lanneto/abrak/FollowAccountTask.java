/*
 * Sends a follow request for the profile shown by ProfileActivity and mirrors a confirmed follow
 * in local state. doInBackground calls requestFollow off the UI thread, posting the session token
 * and the profile's accountId. onPostExecute passes the reply to handleFollowResult on the UI
 * thread. When Result reads Followed, that method sets isFollow, adds one to followersCount, saves
 * the profile to the database and refreshes the follower list. Any other result shows a toast.
 */
package com.lanneto.abrak;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanneto.Managers.DatabaseManager;
import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.FollowerManager;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts a follow request for activity.profile on a worker thread, then updates the local profile
 * copy on the UI thread.
 */
class FollowAccountTask extends AsyncTask<String, Void, String> {
	final ProfileActivity activity;
	private Context context;

	public FollowAccountTask(ProfileActivity a, Context context) {
		super();
		activity = a;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String requestFollow(String... arg0) {
		String serverUrl = ServerUrls.socialServerUrl + "/account/AddFollow";
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
		data.add(new BasicNameValuePair("accountId", String
				.valueOf(activity.profile.accountId)));
		HttpRequester httpHelper = new HttpRequester();
		String[] response = httpHelper.execute(serverUrl, "POST", data);
		// Only element 1 of the requester's result is used, and it is parsed as the reply text.
		return response[1];
	}

	protected void handleFollowResult(String response) {
		// Wrapping the reply in brackets turns a single JSON object into a one-element array, so
		// getJSONObject(0) can read it; for example {"Result":"Followed"} becomes
		// [{"Result":"Followed"}].
		response = "[" + response + "]";
		try {
			JSONArray callresult = new JSONArray(response);
			JSONObject apiResult = callresult.getJSONObject(0);
			if (apiResult.getString("Result").equals("Followed")) {
				activity.profile.isFollow = true;
				activity.profile.followersCount++;

				DatabaseManager db = new DatabaseManager(context);
				db.saveProfile(activity.profile);

				FollowerManager.refreshFollowers(context);

			}else{
				Toast.makeText(context, "نشد!", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Placed after the try block, so the screen is redrawn after every reply, including one
		// that failed to parse.
		activity.refreshUi();
	}

	@Override
	protected String doInBackground(String... arg0) {
		String response = requestFollow(arg0);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		handleFollowResult(result);
	}
}
