/*
 * Sends an unblock request for the profile open in ProfileActivity and updates local state once
 * the server confirms it. requestUnblock runs on the worker thread and posts the session token.
 * handleUnblockResult runs on the UI thread: when Status reads UnBlocked, it clears isBlocked,
 * saves the profile, removes the id from BlockList and shows a toast. Any other status changes
 * nothing, but the screen is still redrawn.
 */
package com.lanneto.abrak;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanneto.Managers.DatabaseManager;
import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.BlockList;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts an unblock request for activity.profile.accountId, sent under the key "unBlockId".
 */
class UnblockAccountTask extends AsyncTask<String, Void, String> {
	final ProfileActivity activity;
	private Context context;

	public UnblockAccountTask(ProfileActivity a, Context context) {
		super();
		activity = a;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String requestUnblock(String... arg0) {
		String serverUrl = ServerUrls.socialServerUrl + "/Block/UnBlock";
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
		data.add(new BasicNameValuePair("unBlockId", String
				.valueOf(activity.profile.accountId)));
		HttpRequester httpHelper = new HttpRequester();
		String[] response = httpHelper.execute(serverUrl, "POST", data);
		return response[1];
	}

	protected void handleUnblockResult(String response) {
		// Bracketing a single-object reply makes it a one-element array for getJSONObject(0). This
		// task checks the Status key, not Result.
		response = "[" + response + "]";
		try {
			JSONArray callresult = new JSONArray(response);
			JSONObject apiResult = callresult.getJSONObject(0);
			if (apiResult.getString("Status").equals("UnBlocked")) {
				activity.profile.isBlocked = false;

				DatabaseManager db = new DatabaseManager(context);
				db.saveProfile(activity.profile);

				// BlockList is updated after the database save, so both local stores reflect the
				// unblock by the end of this block. If the save throws, this step and the toast
				// are skipped.
				BlockList.unblock(Integer.valueOf(activity.profile.accountId), context);
				Toast.makeText(context, "مسدود لغو شد", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called after the try, so the UI is redrawn even when the reply could not be parsed.
		activity.refreshUi();
	}

	@Override
	protected String doInBackground(String... arg0) {
		String response = requestUnblock(arg0);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		handleUnblockResult(result);
	}
}
