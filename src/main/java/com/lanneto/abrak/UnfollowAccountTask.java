/*
 * Sends an unfollow request for the profile open in ProfileActivity and mirrors a confirmed
 * unfollow locally. requestUnfollow posts the session token and accountId from the worker thread.
 * handleUnfollowResult runs on the UI thread: when Result reads UnFollow, it clears isFollow,
 * lowers followersCount by one, saves the profile and deletes the account from FollowerManager.
 * Any other reply changes nothing and shows no message.
 */
package com.lanneto.abrak;

import android.content.Context;
import android.os.AsyncTask;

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
 * Posts an unfollow request for activity.profile.accountId and mirrors the change in local state.
 */
class UnfollowAccountTask extends AsyncTask<String, Void, String> {
	final ProfileActivity activity;
	private Context context;

	public UnfollowAccountTask(ProfileActivity a, Context context) {
		super();
		activity = a;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String requestUnfollow(String... arg0) {
		String serverUrl = ServerUrls.socialServerUrl + "/account/RemoveFollow";
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
		data.add(new BasicNameValuePair("accountId", String
				.valueOf(activity.profile.accountId)));
		HttpRequester httpHelper = new HttpRequester();
		String[] response = httpHelper.execute(serverUrl, "POST", data);
		return response[1];
	}

	protected void handleUnfollowResult(String response) {
		// Wrapping the reply in brackets lets a single JSON object be read as element 0 of an
		// array.
		response = "[" + response + "]";
		try {
			JSONArray callresult = new JSONArray(response);
			JSONObject apiResult = callresult.getJSONObject(0);
			if (apiResult.getString("Result").equals("UnFollow")) {
				activity.profile.isFollow = false;
				// Decremented without a lower bound, so a count of 0 becomes -1 if the server
				// confirms anyway.
				activity.profile.followersCount--;

				DatabaseManager db = new DatabaseManager(context);
				db.saveProfile(activity.profile);

				FollowerManager.Delete(context, activity.profile.accountId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether or not the unfollow was confirmed or parsed, so the screen always reflects
		// the current profile fields.
		activity.refreshUi();
	}

	@Override
	protected String doInBackground(String... arg0) {
		String response = requestUnfollow(arg0);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		handleUnfollowResult(result);
	}
}
