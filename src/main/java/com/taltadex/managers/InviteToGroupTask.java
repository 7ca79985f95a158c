/*
 * Invites members to an existing group on the server and passes the group parsed from the reply to
 * the chat settings screen. On success only the handler receives the group; nothing is written to
 * the database or chat list here. A reply that does not parse as a group object sends null to the
 * handler and shows a toast chosen by whether the body mentions an error code.
 */
package com.taltadex.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.abrakchat.ChatSettingActivity;
import com.taltadex.classes.ChatGroup;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteToGroupTask extends AsyncTask {
    private Context context;

    public InviteToGroupTask(Context context) {
        this.context = context;
    }


    /**
     * params[0] is the group id and params[1] the members value; returns element 1 of the
     * requester's result array.
     */
    protected String requestInvite(String... params) {
        String url = ServerConfig.siteUrl + "Chat/InviteToGroup";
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
            // The whole reply must be a group object; anything else throws JSONException.
            ChatGroup group = new ChatGroup(new JSONObject(resultMessage), context);
            if (context instanceof ChatSettingActivity) {
                ((ChatSettingActivity) context).inviteHandler.obtainMessage(0, group).sendToTarget();
            }


        } catch (JSONException e) {
            // null tells the settings screen the invite failed, and it is sent before the toast
            // appears.
            if (context instanceof ChatSettingActivity) {
                ((ChatSettingActivity) context).inviteHandler.obtainMessage(0, null).sendToTarget();
            }

            // Matching is case-insensitive, so "ErrorCode" and "errorCode" both pick the limit
            // toast.
            if (resultMessage.toLowerCase().contains("errorcode")) {
                Toast.makeText(context, "محدودیت تعداد", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "خطا", Toast.LENGTH_LONG).show();
            }

            e.printStackTrace();
        }
        super.onPostExecute(resultMessage);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Start with a String[] argument array so this cast succeeds.
        return requestInvite((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }
}
