/*
 * Sends the user's edited profile to the server's update-account endpoint in the background. When
 * the reply arrives, it either closes the sign-in screen and opens MainActivity or shows an error
 * toast. The caller passes six strings to execute, in this order: token, first name, last name,
 * email, birth date and gender. onPreExecute stores a progress dialog on the activity, and
 * onUpdateFinished dismisses it.
 */
package com.lanneto.abrak;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class AccountUpdateTask extends AsyncTask<String, String, String> {
	
	final SignInActivity activity;
	
	AccountUpdateTask(SignInActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds the form from params[0] to params[4] and posts it through HttpRequester, returning
	 * element 1 of the result; fewer than six params throws ArrayIndexOutOfBoundsException at the
	 * gender check.
	 */
	protected String updateAccount(String... params) {
    	String url = ServerUrls.socialServerUrl + "/account/UpdateAccount";
    	List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
        nameValuePairs1.add(new BasicNameValuePair("token", params[0]));
        nameValuePairs1.add(new BasicNameValuePair("firstName", params[1]));
        nameValuePairs1.add(new BasicNameValuePair("lastName", params[2]));
        nameValuePairs1.add(new BasicNameValuePair("email", params[3]));
        nameValuePairs1.add(new BasicNameValuePair("birthDate", params[4]));
        
        // An empty gender is left out of the request entirely rather than sent as an empty value.
        if (!params[5].equals("")) {
        	nameValuePairs1.add(new BasicNameValuePair("gender", params[5]));
        }
        
	    HttpRequester helper = new HttpRequester();
	    String[] result = helper.execute(url, "POST", nameValuePairs1);
	    
	    return result[1];
	}
    
	protected void onUpdateFinished(String result) {
		
		// Only while isRefreshing is set, the raw reply is toasted, before the dialog is
		// dismissed.
		if (activity.isRefreshing)
			Toast.makeText(activity.context, result, Toast.LENGTH_LONG).show();		
		
		activity.progressDialog.dismiss();
		
		String text = "[" + result + "]";
		
		// Success is decided only by whether the reply contains the text "Status"; the reply is
		// not parsed, so {"Status":"x"} counts as success whatever the value.
		if (text.contains("Status")) {
			activity.finish();
			Intent i = new Intent(activity.context, MainActivity.class);
        	activity.startActivity(i);
		}
		else Toast.makeText(activity.context, "خطای شبکه" , Toast.LENGTH_LONG).show();
		
		super.onPostExecute(text);
	}

	@Override
	protected String doInBackground(String... params) {
		return updateAccount(params);
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Stored on the activity so that onUpdateFinished can dismiss it.
        activity.progressDialog = ProgressDialog.show(activity.context, "", "یکم وایستا", true);
    }
	
    @Override
    protected void onPostExecute(String result) {
    	onUpdateFinished(result);
    }    
}
