/*
 * Loads the signed-in user's account from the social server on a background thread, then on the UI
 * thread turns the reply into a UserAccount, saves it to the session and opens MainActivity.
 * onPreExecute shows a modal progress dialog and stores it on the SignInActivity. doInBackground
 * posts the request, and onPostExecute passes the raw response body to onAccountInfoLoaded.
 * onAccountInfoLoaded dismisses that dialog unconditionally, so it relies on onPreExecute having
 * set it.
 */
package com.lanneto.abrak;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.UserAccount;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class AccountInfoLoadTask extends AsyncTask<String, String, String> {
	
	final SignInActivity activity;
	
	AccountInfoLoadTask(SignInActivity activity) {
		this.activity = activity;
	}

	/**
	 * Posts two form fields, both read from SignInActivity, through HttpRequester and returns
	 * element 1 of the result array; the execute params are not read.
	 */
	protected String fetchAccountInfo(String... params) {
		
		String url = ServerUrls.socialServerUrl + "/account/GetUserAccountInfo";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
        nameValuePairs1.add(new BasicNameValuePair("token", SignInActivity.userId));
        nameValuePairs1.add(new BasicNameValuePair("accountId", String.valueOf(activity.retryCount)));
	    
	    HttpRequester helper = new HttpRequester();
	    String[] result = helper.execute(url, "POST", nameValuePairs1);

	    return result[1];
	}

	protected void onAccountInfoLoaded(String response) {
		
		// Dismissed first, so the dialog closes on both success and failure.
		activity.progressDialog.dismiss();
		
		// The reply is wrapped in brackets so that a single JSON object parses as a one-element
		// JSONArray, e.g. {"a":1} becomes [{"a":1}] and getJSONObject(0) returns that object.
		String text = "[" + response + "]";
		
		// Only while isRefreshing is set, the bracketed raw reply is shown as a long toast.
		if (activity.isRefreshing)
			Toast.makeText(activity.context, text, Toast.LENGTH_LONG).show();		

		UserAccount userAccount = new UserAccount();

		// A failure to parse, build or save the account lands in the catch, which logs it, shows a
		// fixed error toast and leaves the sign-in screen open.
		try {
			JSONArray jArray = new JSONArray(text);
			JSONObject jObj = jArray.getJSONObject(0);
			userAccount = new UserAccount(jObj);          	
			UserSession.saveAccount(activity.context, userAccount);

			// The sign-in activity is finished before MainActivity starts, so going back does not
			// return to it.
			activity.finish();
			Intent i = new Intent(activity.context, MainActivity.class);
			activity.startActivity(i);
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context, "خطای شبکه" , Toast.LENGTH_LONG).show();
		}		
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchAccountInfo(params);
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = ProgressDialog.show(activity.context, "", "یکم وایستا", true);
    }
	
    @Override
    protected void onPostExecute(String result) {
        onAccountInfoLoaded(result);
    }
}
