/*
 * Fetches the account's groups from the server during sync, hands the reply to
 * ChatGroup.parseGroups, and reports progress and the outcome to the sync or main screen. The
 * background step posts 85 percent after the request and 90 after parsing. The UI step posts true
 * or false to the sync screen's status handler and refreshes the main screen only on success.
 */
package com.taltadex.managers;

import android.content.Context;
import android.os.AsyncTask;

import com.taltadex.abrakchat.SyncActivity;
import com.taltadex.classes.ChatGroup;
import com.lanneto.abrak.ChatMainActivity;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class SyncGroupsTask extends AsyncTask {

    private Context context;

    public SyncGroupsTask(Context context){
        this.context = context;
    }

    protected Boolean fetchGroups(String... params) {
        String url = ServerConfig.siteUrl + "Chat/SyncGroups";
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();

        postParams.add(new BasicNameValuePair("token", UserSession.getSession(context).token));
        HttpRequester httpRequester = new HttpRequester();

        String[] result = httpRequester.execute(url, "POST", postParams);
        // Sent as a String[] so onProgressUpdate's cast back to String[] works.
        publishProgress(new String[]{"85"});
        return saveGroups(result[1]);
    }

    protected void handleResult(Boolean result){
        // Only success refreshes the main screen; the sync screen gets the result either way.
        if(result){
            if (context instanceof ChatMainActivity) {
                ((ChatMainActivity)context).mainHandler2.obtainMessage(0,"").sendToTarget();
            }

            if (context instanceof SyncActivity) {
                ((SyncActivity)context).statusHandler.obtainMessage(0, Boolean.valueOf(true)).sendToTarget();
            }
        }else{
            if (context instanceof SyncActivity) {
                ((SyncActivity)context).statusHandler.obtainMessage(0, Boolean.valueOf(false)).sendToTarget();
            }
        }

        super.onPostExecute(result);

    }

    public boolean saveGroups(String result) {
        try {
            // Any JSONException from parsing makes the task report failure.
            ChatGroup.parseGroups(result, context);
            publishProgress(new String[]{"90"});
            return true;
        } catch (JSONException e) {
            // The exception message travels through the progress channel, and updateProgress here
            // has no length check, so the sync screen's progress handler receives it as-is.
            publishProgress(new String[]{e.getMessage()});
            e.printStackTrace();
            return false;
        }

    }

    protected void updateProgress(String... params){

        if (context instanceof SyncActivity) {
            ((SyncActivity)context).progressHandler.obtainMessage(0,params[0]).sendToTarget();
        }

        super.onProgressUpdate(params);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Callers must pass a String[] to execute or this cast throws.
        return fetchGroups((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
       handleResult((Boolean)result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        updateProgress((String[])values);
    }
}
