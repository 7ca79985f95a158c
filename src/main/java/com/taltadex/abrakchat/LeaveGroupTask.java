/*
 * Leaves the group shown in GroupViewActivity. onPreExecute shows an indeterminate progress
 * dialog. doInBackground then calls ChatApi.rejectGroup with the activity's group id.
 * onPostExecute passes the response to handleResult, which removes the group's chat from
 * ChatListStore and closes the activity when Status is "ok".
 */
package com.taltadex.abrakchat;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatListStore;
import com.taltadex.managers.ChatApi;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveGroupTask extends AsyncTask {
	final GroupViewActivity activity;
	public LeaveGroupTask(GroupViewActivity groupViewActivity) {
		activity = groupViewActivity;
	}

	/**
	 * Created in onPreExecute and dismissed in handleResult, so it depends on the AsyncTask
	 * calling those two in that order.
	 */
	ProgressDialog progressDialog;

	protected String request(String... strings) {
		return ChatApi.rejectGroup(activity.context, activity.groupId);
	}

	protected void handleResult(String result) {
		// The dialog is dismissed before parsing, so it also goes away on the error path.
		progressDialog.dismiss();
		try {
			// Prepending "" turns a null result into the text "null". That text is not a JSON
			// object, so it ends in the JSONException branch and shows the error toast.
			JSONObject json = new JSONObject("" + result);
			String statusStr = json.getString("Status");
			// Any other status leaves the activity open and shows no message.
			if (statusStr.equalsIgnoreCase("ok")) {
				// This ChatItem carries only the group id and the isGroup flag, which are what
				// identify the chat to remove.
				ChatItem chatItem = new ChatItem();
				chatItem.contactId = activity.groupId;
				chatItem.isGroup = true;
				ChatListStore.removeChat(chatItem, activity.context);
				activity.finish();
			}
		} catch (JSONException e) {
			final Toast toast = Toast.makeText(activity.context, "خطا", Toast.LENGTH_LONG);
			toast.show();
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The params are cast to String[], but request does not read them.
		return this.request((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity.context, "", "\u06cc\u06a9\u0645 \u0648\u0627\u06cc\u0633\u062a\u0627 ...", true);
		super.onPreExecute();
	}
}
