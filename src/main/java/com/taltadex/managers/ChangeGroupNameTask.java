/*
 * Renames a chat group on the server in the background. When the server replies with Status "Ok",
 * it writes the new name into the local group record and tells a group settings screen about it.
 * doInBackground stores the group id and name in fields that the result handler later reads on the
 * UI thread, so the two steps share that state. Any other outcome sends an empty name to the same
 * handler, which the screen can treat as failure.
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

public class ChangeGroupNameTask extends AsyncTask {
    private Context context;
    String groupId = "";
    String newName = "";
    public ChangeGroupNameTask(Context context) {
        this.context = context;
    }

    /**
     * Expects params[0] as the group id and params[1] as the new name; returns element 1 of the
     * requester's result array.
     */
    protected String requestChangeName(String... params) {
        String url = ServerConfig.siteUrl + "Chat/ChangeGroupName";
        groupId = params[0];
        newName = params[1];

        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("token", UserSession.getSession(context).token));
        postParams.add(new BasicNameValuePair("Id", params[0]));
        postParams.add(new BasicNameValuePair("Name", params[1]));

        HttpRequester httpRequester = new HttpRequester();

        return httpRequester.execute(url, "POST", postParams)[1];

    }

    protected void handleResponse(String result) {
        String resultMessage = "" + result;

        try {

            // A reply that is not JSON or has no Status throws JSONException; that case shows an
            // error toast and then falls through to the empty-name message.
            JSONObject jObject = new JSONObject(resultMessage);

            String newChatId = jObject.getString("Status");

            if(newChatId.equals("Ok")){
                ChatDatabase db = new ChatDatabase(context);

                ChatGroup group = ChatGroup.getOrCreate(context, groupId);

                group.name = newName;

                db.updateGroup(group);

                if (context instanceof GroupSettingsActivity) {
                    ((GroupSettingsActivity) context).renameGroupHandler.obtainMessage(0,newName).sendToTarget();
                }
                // Returning here skips the failure message below, so the handler gets at most one
                // message per run.
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context,"خطا در ارتباط",Toast.LENGTH_LONG).show();
        }

        if (context instanceof GroupSettingsActivity) {
            ((GroupSettingsActivity) context).renameGroupHandler.obtainMessage(0,"").sendToTarget();
        }

        super.onPostExecute(resultMessage);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The raw AsyncTask passes an Object array, so callers must start the task with a String[]
        // or this cast throws.
        return requestChangeName((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }
}
