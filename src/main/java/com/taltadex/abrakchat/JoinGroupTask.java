/*
 * Accepts a group invite on a background thread and, on success, switches to the group's chat.
 * onPreExecute shows a progress dialog, doInBackground calls ChatApi.acceptGroupInvite, and
 * handleResponse dismisses the dialog and parses the JSON reply. When Status is "ok" in any letter
 * case, it marks the group normal in the database, adds a local NewMember event message to the
 * chat list, and opens ChatActivity for "G:" plus the group id before finishing this screen.
 */
package com.taltadex.abrakchat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.ChatListStore;
import com.taltadex.classes.ChatTime;
import com.taltadex.classes.GroupState;
import com.taltadex.classes.Message2;
import com.taltadex.managers.ChatApi;
import com.taltadex.managers.ChatDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinGroupTask extends AsyncTask<String, Void, String>
{
    final GroupViewActivity activity;
    ProgressDialog progressDialog;

    public JoinGroupTask(GroupViewActivity activity)
    {
        this.activity = activity;
    }

    protected String joinGroup(String... params)
    {
        return ChatApi.acceptGroupInvite(activity.context, activity.groupId);
    }

    protected void handleResponse(String result)
    {
        progressDialog.dismiss();
        try
        {
            // Appending "" turns a null reply into "null", which is not a JSON object; the parse
            // then throws and ends in the catch with an error toast.
            JSONObject jsonObject = new JSONObject(result + "");
            // A missing Status key also throws JSONException. Any other status leaves the screen
            // open with the dialog dismissed.
            if (jsonObject.getString("Status").equalsIgnoreCase("ok"))
            {
                ChatGroup group = ChatGroup.getOrCreate(activity.context, activity.groupId);
                group.state = GroupState.normal;
                new ChatDatabase(activity.context).updateGroup(group);

                // The event message, with fromId "Event" and sticker "NewMember", records the join
                // in the local chat list without a server round trip.
                Message2 message = new Message2();
                message.fromId = "Event";
                message.groupId = activity.groupId;
                message.createDateTime = ChatTime.now().toFullString();
                message.sticker = "NewMember";
                message.body = "( بدون پیام )";
                ChatListStore.addMessageChat(message, activity.context);

                Intent intent = new Intent(activity.context, ChatActivity.class);
                intent.putExtra("OtherAddress", "G:" + activity.groupId);
                // CLEAR_TOP reuses an existing ChatActivity in the back stack and closes the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }

        }
        catch (JSONException e)
        {
            Toast.makeText(activity.context, "خطا", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... param)
    {
        return joinGroup(param);
    }

    @Override
    protected void onPostExecute(String result)
    {
        handleResponse(result);
    }

    @Override
    protected void onPreExecute()
    {
        // Created on the UI thread; handleResponse dismisses it.
        progressDialog = ProgressDialog.show(activity.context, "", "یکم وایستا ...", true);

        super.onPreExecute();
    }
}
