/*
 * Background task that fetches one tab's JSON from the social server and applies it to the
 * ContentItem that owns it. doInBackground sends a GET to /tab/get, using the first parameter as
 * the id. onPostExecute runs on the UI thread and parses the body into the owner, then saves it.
 */
package com.lanneto.classes;

import android.content.Context;
import android.os.AsyncTask;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContentLoadTask extends AsyncTask<String, Void, String> {
	private Context context;
	final ContentItem owner;

	public ContentLoadTask(ContentItem item, Context context2) {
		owner = item;
		context = context2;

	}

	protected String fetchTab(String[] tabId) {
		String url = (new StringBuilder(
				String.valueOf(ServerUrls.socialServerUrl))).append("/tab/get")
				.toString();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", tabId[0]));
		String result[];
		result = (new HttpRequester()).execute(url, "GET", params);
		// Element 1 of the array HttpRequester returns is taken as the response body.
		return result[1];
	}

	protected void applyResult(String result) {
		// The body is wrapped in brackets and element 0 is read, so a single-object response
		// parses as a one-element array. Any JSONException is swallowed, so a bad response is
		// never saved.
		String strArrJson = (new StringBuilder("[")).append(result).toString();
		strArrJson = (new StringBuilder(String.valueOf(strArrJson)))
				.append("]").toString();

		try {
			JSONArray jsonArray = new JSONArray(strArrJson);
			JSONObject json = jsonArray.getJSONObject(0);
			owner.parse(json);
			owner.Save(context);
		} catch (JSONException jsonexp) {
		}

	}

	@Override
	protected String doInBackground(String... params) {
		return fetchTab(params);
	}

	@Override
	protected void onPostExecute(String result) {
		applyResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
