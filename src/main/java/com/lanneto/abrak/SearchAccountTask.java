/*
 * Runs an account search from the static SearchActivity.searchParams and fills
 * SearchResultActivity's results list. onPreExecute clears the list on the UI thread.
 * doInBackground posts only the criteria that pass their checks. onPostExecute parses the reply as
 * a JSON array of accounts and notifies the adapter. It then shows a no-results message, the
 * results themselves, or a retry option when parsing fails.
 */
package com.lanneto.abrak;

import android.os.AsyncTask;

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

class SearchAccountTask extends AsyncTask<String, Void, String>{
    final SearchResultActivity activity;

    SearchAccountTask(SearchResultActivity a) {
        super();
        activity = a;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Cleared before the request starts, so a repeated search does not add onto earlier
        // results.
        activity.results.clear();
    }
    

	protected String requestSearch(String... params) {
		String serverUrl = ServerUrls.socialServerUrl
		+ "/account/SearchAccount";
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// Text criteria are sent only when longer than two characters, so a two-letter name is
		// dropped. Numeric criteria such as gender, city and education are sent only when nonzero.
		if (SearchActivity.searchParams.firstName.length() > 2)
			data.add(new BasicNameValuePair("firstName", SearchActivity.searchParams.firstName));
		if (SearchActivity.searchParams.lastName.length() > 2)
			data.add(new BasicNameValuePair("lastName", SearchActivity.searchParams.lastName));
		if (SearchActivity.searchParams.gender != 0)
			data.add(new BasicNameValuePair("gender", String.valueOf(SearchActivity.searchParams.gender)));
		// Height and weight are sent only as a complete pair, joined as from-to; for example 160
		// and 180 give 160-180. Each bound needs at least three characters.
		if (SearchActivity.searchParams.heightFrom.length() > 2
				&& SearchActivity.searchParams.heightTo.length() > 2)
			data.add(new BasicNameValuePair("height", SearchActivity.searchParams.heightFrom + "-"
							+ SearchActivity.searchParams.heightTo));
		if (SearchActivity.searchParams.weightFrom.length() > 2
				&& SearchActivity.searchParams.weightTo.length() > 2)
			data.add(new BasicNameValuePair("weight", SearchActivity.searchParams.weightFrom + "-"
							+ SearchActivity.searchParams.weightTo));
		if (SearchActivity.searchParams.city != 0)
			data.add(new BasicNameValuePair("city", String.valueOf(SearchActivity.searchParams.city)));
		if (SearchActivity.searchParams.education != 0)
			data.add(new BasicNameValuePair("education", String.valueOf(SearchActivity.searchParams.education)));
		HttpRequester httpHelper = new HttpRequester();
		String[] response = httpHelper.execute(serverUrl, "POST", data);
		return response[1];
	}

	protected void handleSearchResults(String response) {
        super.onPostExecute(response);
        try {
            JSONArray callresult = new JSONArray(response);
            for (int i = 0; i < callresult.length(); i++) {
                JSONObject jUser = callresult.getJSONObject(i);
                UserAccount account = new UserAccount(jUser, UserListType.searched);
                activity.results.add(account);
            }
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns before the empty check. Accounts added before the failing
            // element stay in the list, but the adapter is not notified of them.
            activity.showRetry();
            return;
        }

        // An empty array such as [] reaches this branch and shows the no-results message on the
        // error background.
        if (activity.results.size() == 0) {
            activity.showLoadingError("هیچی پیدا نشد!");
            activity.loadingView.setBackgroundResource(R.drawable.loading_bg_error_white);
        } else {
            activity.hideLoading();
        }
    }
	

	
	@Override
	protected String doInBackground(String... params) {
		return requestSearch(params);
	}

	@Override
	protected void onPostExecute(String response) {
		handleSearchResults(response);
	}
}
