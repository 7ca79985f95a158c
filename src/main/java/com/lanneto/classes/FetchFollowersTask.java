/*
 * Fetches one page of followed accounts in the background and merges it into FollowerManager's
 * static list and the local database. doInBackground posts the session account id and
 * FollowerManager.lastFollowId, and returns element 1 of the requester's result as the reply text.
 * onPostExecute parses that reply on the main thread, appends each account and advances
 * lastFollowId. When exactly 10 items arrive, it queues another task for the next page, so pages
 * chain until a shorter page or a failure clears the loading flag.
 */
package com.lanneto.classes;

import android.content.Context;
import android.os.AsyncTask;

import com.lanneto.Managers.DatabaseManager;
import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class FetchFollowersTask extends AsyncTask {
    Context context;
    final FollowerManager owner;

    public FetchFollowersTask(FollowerManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    /**
     * The params are not read; the request carries only the session account id and the last
     * relation id stored, which handleResponse advances after each page.
     */
    protected String requestPage(String... params){
        String url = ServerUrls.socialServerUrl + "/account/GetFollowed";

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // The empty-string prefix turns the numeric id into text for the pair.
        parameters.add(new BasicNameValuePair("accountId", "" + UserSession.getInstance(context).accountId));
        parameters.add(new BasicNameValuePair("follwId", "" + String.valueOf(FollowerManager.lastFollowId)));

        String[] responses = new HttpRequester().execute(url, "POST", parameters);
        return responses[1];
    }

    protected void handleResponse(String responseTxt){
        try {
            DatabaseManager db = new DatabaseManager(context);

            // A reply that is not a JSON array throws here and is handled by the catch below.
            JSONArray jsonarray = new JSONArray(responseTxt);
            // fetchedCount is set before any item is parsed. If parsing or reading the reply fails,
            // the catch below resets it to 0.
            FollowerManager.fetchedCount = jsonarray.length();

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jobj = jsonarray.getJSONObject(i);
                UserAccount followed = new UserAccount(jobj, UserListType.follow);

                // Items are appended in reply order, so lastFollowId ends as the final item's
                // relationId, the cursor for the next request. Example: a page of 10 whose last
                // relationId is 57 makes the next request send 57.
                FollowerManager.followers.add(followed);
                FollowerManager.lastFollowId = followed.relationId;
                // Each account is also written through DatabaseManager.insertFollowing.
                db.insertFollowing(followed);

            }
            // Fewer than 10 items is treated as the last page, and a saved flag records it;
            // loadFollowers reads that flag on its next run.
            if (FollowerManager.fetchedCount < 10) {
                PreferenceHelper.saveBoolean(context, "LoadingFollowersFinished", true);
                FollowerManager.loading = false;
            }
        } catch (Exception e){
            e.printStackTrace();
            // Any failure counts as an empty page, so the check below stops chaining and clears
            // loading.
            FollowerManager.fetchedCount = 0;
        }

        // A full page means more followers may be waiting on the server
        if (FollowerManager.fetchedCount==10){
            // The follow-up task reuses the same owner and context and reads the lastFollowId just
            // updated.
            TaskExecutor.executeTask(
                    new FetchFollowersTask(owner, context)
            );
        } else {
            // Also reached after a partial page, where loading is already false, and after any
            // failure.
            FollowerManager.loading = false;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs off the main thread; the returned String goes to onPostExecute.
        return requestPage((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread, so the list, the cursor and the database updates all happen
        // there.
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
