/*
 * Fetches the members of the group shown in GroupViewActivity. ChatApi.getGroupMembers runs in the
 * background, and the JSON reply is parsed on the UI thread. Each entry becomes a Contact with an
 * id, a name and an image path. Status 1 puts the contact in members, and any other value puts it
 * in pendings. Both adapters are then refreshed and the page content is revealed.
 */
package com.taltadex.abrakchat;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.taltadex.classes.Contact;
import com.taltadex.managers.ChatApi;
import com.lanneto.abrak.R;
import com.lanneto.classes.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMembersTask extends AsyncTask {
	final GroupViewActivity activity;
	public LoadMembersTask(GroupViewActivity groupViewActivity) {
		activity = groupViewActivity;
	}

	protected String request(String... strings) {
		return ChatApi.getGroupMembers(activity.context, activity.groupId);
	}

	protected void handleMembers(String result) {
		try {
			JSONObject json = new JSONObject(result);
			JSONArray arr = json.getJSONArray("Members");
			// Entries are appended to the activity's lists, and nothing here clears those lists
			// first.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Contact contact = new Contact();
				// A missing key in any entry throws and jumps to the error toast. That skips the
				// adapter refresh and leaves the loading view showing, while entries already added
				// stay in the lists.
				contact.id = obj.getInt("Id");
				contact.fullName = obj.getString("UserFullName");
				contact.imagePath = obj.getString("ImagePath");
				if (obj.getInt("Status") == 1) {
					activity.members.add(contact);
				} else {
					activity.pendings.add(contact);
				}
			}
			// These steps run once, after all members are sorted, even when the Members array is empty.
			activity.membersAdapter.notifyDataSetChanged();
			activity.pendingsAdapter.notifyDataSetChanged();
			activity.loadingView.setAnimation(null);
			activity.loadingView.setVisibility(View.GONE);
			PreferenceHelper.setChildrenVisibility(activity.findViewById(R.id.page_content), View.VISIBLE);
		} catch (JSONException e) {
			final Toast toast = Toast.makeText(activity.context, "خطا", Toast.LENGTH_LONG);
			toast.show();
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.request((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleMembers((String) result);
	}
}
