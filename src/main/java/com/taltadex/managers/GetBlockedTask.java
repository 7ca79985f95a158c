/*
 * Downloads the account's block list during the sync flow and records each returned account as
 * blocked locally, driving the sync screen's progress from 95 to 100 percent. The background step
 * fetches and parses, and progress strings go through publishProgress to the progress handler on
 * the UI thread. The finishing step marks the block list as synced in preferences and signals the
 * sync screen.
 */
package com.taltadex.managers;

import android.content.Context;
import android.os.AsyncTask;

import com.taltadex.abrakchat.SyncActivity;
import com.lanneto.classes.BlockList;
import com.lanneto.classes.UserAccount;
import com.lanneto.classes.UserListType;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetBlockedTask extends AsyncTask {

    private Context context;

    public GetBlockedTask (Context context){
        this.context = context;
    }

    /**
     * Sends only the session token as a GET parameter and reports 95 percent before parsing
     * element 1 of the result array.
     */
    protected Boolean fetchBlocked(String... params) {
        String url = ServerConfig.siteUrl + "Chat/GetBlocked";

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("token", UserSession.getSession(context).token));
        HttpRequester httpRequester = new HttpRequester();

        String[] result = httpRequester.execute(url, "GET", getParams);
        // Wrapped in a String[] so the Object varargs receive it as the array itself, which lets
        // onProgressUpdate cast back to String[].
        publishProgress(new String[]{"95"});
        return parseBlocked(result[1]);
    }

    protected void handleResult(Boolean result){
        // Runs whatever parseBlocked returned: the preference flag is set and the sync screen gets
        // true even when parsing failed.
        AppUtils.savePrefBoolean(context,"BlockSynced", true);

        if (context instanceof SyncActivity) {
            ((SyncActivity)context).errorHandler.obtainMessage(0, Boolean.valueOf(true)).sendToTarget();
        }

        super.onPostExecute(result);
    }

    /**
     * Expects a JSON array of account objects; any exception, including bad JSON, is printed and
     * yields false, and accounts blocked before the failure stay blocked.
     */
    public boolean parseBlocked(String result) {
        try {
            JSONArray contacts = new JSONArray(result);

            for(int i = 0; i < contacts.length(); i++) {
                JSONObject contact = contacts.getJSONObject(i);
                UserAccount account = new UserAccount(contact, UserListType.searched);
                BlockList.block(account.accountId, context);

                // Spreads the last five percent over the list: with 4 accounts, the first gives
                // 0.95 + 0.25 × 0.05 = 0.9625, sent as "96".
                float progress = 0.95f + ((i+1) / (float)contacts.length() * 0.05f);
                publishProgress(new String[]{""+ ((int) (progress * 100))});
            }

            return true;
        } catch(Exception je) {
            je.printStackTrace();
        }

        return false;
    }


    protected void updateProgress(String... params){
        if (context instanceof SyncActivity) {
            ((SyncActivity) context).progressHandler.obtainMessage(0, params[0]).sendToTarget();
        }
        super.onProgressUpdate(params);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchBlocked();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        updateProgress((String[])values);
    }
}
