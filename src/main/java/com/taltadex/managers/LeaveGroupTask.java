/*
 * Leaves a chat group on the server. On a Status of "Ok", it marks the group as left, removes it
 * from the chat list, deletes its stored messages and confirms with a toast. A progress dialog is
 * shown as soon as the task is constructed and dismissed when the reply is handled, and the main
 * chat screen is told to refresh on every outcome. The group id passes from the background step to
 * the UI step through a field.
 */
package com.taltadex.managers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatListStore;
import com.taltadex.classes.GroupState;
import com.lanneto.abrak.ChatMainActivity;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveGroupTask extends AsyncTask {
    private Context context;
    ProgressDialog progressDialog;
    String groupId = "";

    public LeaveGroupTask(Context context) {
        this.context = context;

        // Shown from the constructor, so the task must be built on the UI thread with a context
        // able to host a dialog.
        progressDialog = ProgressDialog.show(this.context, "", "در حال ترک گروه ...", true);
    }

    protected String requestLeaveGroup(String... params) {
        String url = ServerConfig.siteUrl + "Chat/LeaveGroup";

        // Saved for handleResponse, which runs after this on the UI thread.
        groupId = params[0];

        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("token", UserSession.getSession(context).token));
        postParams.add(new BasicNameValuePair("Id", params[0]));

        HttpRequester httpRequester = new HttpRequester();

        return httpRequester.execute(url, "POST", postParams)[1];

    }

    protected void handleResponse(String result) {
        String resultMessage = "" + result;

        // The dialog is dismissed before parsing, so it goes away on every outcome, including parse
        // errors.
        progressDialog.dismiss();

        try {
            JSONObject jObject = new JSONObject(resultMessage);
            String newChatId = jObject.getString("Status");

            // A Status other than "Ok" changes nothing and shows no toast; only a parse failure
            // shows the error toast.
            if (newChatId.equals("Ok")) {
                ChatDatabase db = new ChatDatabase(context);
                ChatGroup group = ChatGroup.getOrCreate(context, groupId);
                // The group record is kept with a left state rather than deleted, while its chat
                // list entry and messages are removed below.
                group.state = GroupState.left;
                db.updateGroup(group);
                // removeChat gets a new item carrying only the group id and the group flag, not
                // the stored chat item.
                ChatItem item = new ChatItem();
                item.contactId = groupId;
                item.isGroup = true;
                ChatListStore.removeChat(item, context);

                db.deleteGroupMessages(groupId);

                Toast.makeText(context, "گروه ترک شد", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "خطا در ارتباط", Toast.LENGTH_LONG).show();
        }

        // Posted after success, non-Ok status and parse errors alike, so the main screen refreshes
        // once per run.
        if (context instanceof ChatMainActivity) {
            ((ChatMainActivity) context).mainHandler2.obtainMessage(0, "").sendToTarget();
        }

        super.onPostExecute(resultMessage);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Start the task with a String[] holding the group id; other argument arrays fail this
        // cast.
        return requestLeaveGroup((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }
}
