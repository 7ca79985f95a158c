/*
 * Removes one member from a chat group on the server. When the reply's Status is "Ok", it drops
 * that member from the local group record and tells the group settings screen which member went.
 * Group and member ids pass from the background step to the UI step through fields. Failures send
 * 0 to the same handler instead of a member id.
 */
package com.taltadex.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.abrakchat.GroupSettingsActivity;
import com.taltadex.classes.ChatGroup;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveMemberTask extends AsyncTask {
    private Context context;
    String groupId = "";
    String memberId = "";

    public RemoveMemberTask(Context context) {
        this.context = context;
    }


    /**
     * params[0] is the group id and params[1] the member id, sent in the Members field.
     */
    protected String requestRemoveMember(String... params) {
        String url = ServerConfig.siteUrl + "Chat/DeleteAccountFromGroup";

        groupId = params[0];
        memberId = params[1];

        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("token", UserSession.getSession(context).token));
        postParams.add(new BasicNameValuePair("Id", params[0]));
        postParams.add(new BasicNameValuePair("Members", params[1]));

        HttpRequester httpRequester = new HttpRequester();
        return httpRequester.execute(url, "POST", postParams)[1];
    }

    protected void handleResponse(String result) {
        String resultMessage = "" + result;

        try {
            JSONObject jObject = new JSONObject(resultMessage);
            String newChatId = jObject.getString("Status");

            if (newChatId.equals("Ok")) {
                ChatDatabase db = new ChatDatabase(context);
                ChatGroup group = ChatGroup.getOrCreate(context, groupId);
                group.removeMember(memberId);
                db.updateGroup(group);

                // On success the handler receives the member id as an Integer, so memberId must be
                // numeric text: "42" arrives as 42.
                if (context instanceof GroupSettingsActivity) {
                    ((GroupSettingsActivity) context).removeMemberHandler.
                            obtainMessage(0, Integer.valueOf(Integer.parseInt(memberId))).sendToTarget();
                }
                // Returning skips the failure message below, so the handler sees one message per
                // run.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "خطا در ارتباط", Toast.LENGTH_LONG).show();
        }

        // Reached for a non-Ok Status or a parse error; the handler gets 0 to mark failure.
        if (context instanceof GroupSettingsActivity) {
            ((GroupSettingsActivity) context).removeMemberHandler.
                    obtainMessage(0, Integer.valueOf(0)).sendToTarget();
        }
        super.onPostExecute(resultMessage);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Requires a String[] argument array for this cast.
        return requestRemoveMember((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }
}
