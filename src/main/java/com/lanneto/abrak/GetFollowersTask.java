/*
 * Loads one page of an account's followers into ShowFollowsActivity's list. doInBackground posts
 * the account id passed to execute along with activity.lastItemId under the key follwId.
 * onPostExecute turns each element of the JSON array reply into a UserAccount of type follow and
 * appends it. After the parse, whether it succeeded or threw, the adapter is notified and taken
 * out of its loading state, the loading view is hidden and the info text is updated.
 */
package com.lanneto.abrak;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.UserAccount;
import com.lanneto.classes.UserListType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class GetFollowersTask extends AsyncTask<String, Void, String> {
    final ShowFollowsActivity activity;
    private Context context;

    public GetFollowersTask(ShowFollowsActivity a, Context context) {
        super();
        activity = a;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... arg0) {
        return requestFollowers(arg0);
    }
    protected String requestFollowers(String... arg0) {
        String serverUrl = ServerUrls.socialServerUrl
                + "/account/GetFollowers";
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        // arg0[0] must be present, or building the request throws before anything is sent.
        data.add(new BasicNameValuePair("accountId", arg0[0]));
        data.add(new BasicNameValuePair("follwId",
                String.valueOf(activity.lastItemId)));
        HttpRequester httpHelper = new HttpRequester();
        String[] response = httpHelper.execute(serverUrl, "POST", data);
        return response[1];
    }

    @Override
    protected void onPostExecute(String result) {
        handleFollowers(result);
    }
    protected void handleFollowers(String response) {
        try {
            JSONArray callresult = new JSONArray(response);
            // Records how many accounts this page returned, for example 0 for the reply [], before
            // any element is parsed. A reply that is not an array skips this line and keeps the
            // previous value.
            activity.minLoadCount = callresult.length();
            for (int i = 0; i < callresult.length(); i++) {
                JSONObject jUser = callresult.getJSONObject(i);
                UserAccount account = new UserAccount(jUser, UserListType.follow);
                activity.followers.add(account);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch as well, so a failed parse still ends the loading state and hides
        // the spinner.
        activity.adapter.notifyDataSetChanged();
        activity.adapter.setLoading(false);

        activity.loadingView.setAnimation(null);
        activity.loadingView.setVisibility(View.INVISIBLE);

        // Raises count to the list size only when the list is larger, so count never shrinks here.
        if (activity.followers.size() > activity.count)
            activity.count = activity.followers.size();

        activity.updateInfoText();
    }
}
