/*
 * Creates a chat group on the server from a name and a member list, then stores the returned group
 * locally and reports it to whichever screen started the task. The reply is treated as a group
 * JSON object. If it parses, the group is marked normal, inserted into the database, added to the
 * chat list store, and posted to the create-group or chat-settings handler. If parsing fails, the
 * user sees a toast and the same handlers receive null instead of a group.
 */
package com.taltadex.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.abrakchat.ChatSettingActivity;
import com.taltadex.abrakchat.CreateGroupActivity;
import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.ChatListStore;
import com.taltadex.classes.GroupState;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupTask extends AsyncTask {

    private Context context;

    public CreateGroupTask(Context context) {
        this.context = context;
    }

    /**
     * params[0] is the group name and params[1] the members value, both sent as form fields with
     * the session token; element 1 of the result array is returned.
     */
    protected String requestCreateGroup(String... params) {
        String url = ServerConfig.siteUrl + "Chat/CreateGroup";
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("token", UserSession.getSession(context).token));
        postParams.add(new BasicNameValuePair("Name", params[0]));
        postParams.add(new BasicNameValuePair("Members", params[1]));

        HttpRequester httpRequester = new HttpRequester();
        return httpRequester.execute(url, "POST", postParams)[1];
    }

    protected void handleResponse(String result) {
        String resultMessage = "" + result;

        try {
            // Builds the group straight from the response; an error body that is not a group
            // object throws here and lands in the catch below.
            ChatGroup group = new ChatGroup(new JSONObject(resultMessage), context);
            // Set before inserting so the stored row and the chat list both see the group as
            // active.
            group.state = GroupState.normal;
            new ChatDatabase(context).insertGroup(group);

            ChatListStore.addGroupChat(group, context, "");
            if (context instanceof CreateGroupActivity) {
                ((CreateGroupActivity) context).handler.obtainMessage(0, group).sendToTarget();
            }
            if (context instanceof ChatSettingActivity) {
                ((ChatSettingActivity) context).membersHandler.obtainMessage(0, group).sendToTarget();
            }

        } catch (JSONException e) {
            // An error body mentioning "errorcode" in any letter case gets the limit toast; every
            // other parse failure gets the generic one.
            if (resultMessage.toLowerCase().contains("errorcode")) {
                Toast.makeText(context, "محدودیت تعداد", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "خطا", Toast.LENGTH_LONG).show();
            }

            e.printStackTrace();
            // Handlers receive null so the screen can leave its waiting state even though no group
            // was created.
            if (context instanceof CreateGroupActivity) {
                ((CreateGroupActivity) context).handler.obtainMessage(0, null).sendToTarget();
            }

            if (context instanceof ChatSettingActivity) {
                ((ChatSettingActivity) context).membersHandler.obtainMessage(0, null).sendToTarget();
            }
            super.onPostExecute(resultMessage);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Callers must pass a String[] to execute, since a plain Object array fails this cast.
        return requestCreateGroup((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }
}
