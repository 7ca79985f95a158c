/*
 * Sends the edited profile held by the activity to the account service off the main thread and
 * handles the reply on the main thread. The form always carries the token, gender, birth date,
 * city, education, job and about-me fields. Names, height and weight are added only when set. A
 * progress dialog shown before the request is kept on the activity and dismissed first when the
 * reply arrives.
 */
package com.lanneto.abrak;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.UserSession;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class UpdateAccountTask extends AsyncTask<String,Void, String> {

	final EditProfileActivity activity;
	
	UpdateAccountTask(EditProfileActivity activity)
	{
		this.activity=activity;
	}
	
protected String updateAccount(String... params) {
		String serviceUrl = ServerUrls.socialServerUrl+"/account/UpdateAccount";

		List<NameValuePair> keyVal = new ArrayList<NameValuePair>();
		keyVal.add(new BasicNameValuePair("token", UserSession.load(
				activity.context).token));
		// Empty names are left out of the form rather than sent as empty values.
		if(!activity.profile.firstName.equals(""))
			keyVal.add(new BasicNameValuePair("firstName", activity.profile.firstName));
		if(!activity.profile.lastName.equals(""))
			keyVal.add(new BasicNameValuePair("lastName", activity.profile.lastName));
		keyVal.add(new BasicNameValuePair("gender", String.valueOf(activity.profile.gender)));
		// score goes out as "height" and level as "weight", each only when nonzero; a value of 0
		// leaves the field out.
		if(activity.profile.score!=0)
			keyVal.add(new BasicNameValuePair("height", String.valueOf(activity.profile.score)));
		if(activity.profile.level!=0)
			keyVal.add(new BasicNameValuePair("weight", String.valueOf(activity.profile.level)));
		Date date = new Date(2012, 1, 13);
		keyVal.add(new BasicNameValuePair("birthDate", activity.profile.birthDate));
		// rank and age are sent as strings under "city" and "education".
		keyVal.add(new BasicNameValuePair("city", String.valueOf(activity.profile.rank)));
		keyVal.add(new BasicNameValuePair("education", String.valueOf(activity.profile.age)));
		keyVal.add(new BasicNameValuePair("job", activity.profile.job));
		keyVal.add(new BasicNameValuePair("aboutMe", activity.profile.aboutMe));
		HttpRequester httpHelper = new HttpRequester();
		String[] result = httpHelper.execute(serviceUrl, "POST", keyVal);
		// Element 1 of the requester's result is what the handler parses.
		return result[1];
	}

	protected void handleUpdateResult(String result) {
		activity.progressDialog.dismiss();
		// Brackets make the reply a one-element JSON array. A reply that is not a JSON object,
		// such as null giving "[null]", throws in getJSONObject and shows the error toast.
		result = "[" + result + "]";
		try {
			JSONObject data = (new JSONArray(result)).getJSONObject(0);
			// Only "Success" saves the profile locally and closes the screen. "false" shows a
			// toast and keeps the screen. Any other Status just dismisses the dialog.
			if (data.getString("Status").equals("Success")) {
				Toast.makeText(activity.context, "اطلاعات بروز شد", Toast.LENGTH_LONG)
						.show();
				// The account is saved locally only after the server reports Success; finish then
				// closes the edit screen.
				UserSession.saveAccount(activity.context, activity.profile);
				activity.finish();
			}
			if (data.getString("Status").equals("false")) {
				Toast.makeText(activity.context, "نشد", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context, "خطا در بروزرسانی اطلاعات", Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"یکم وایستا...", true);
	}

	@Override
	protected String doInBackground(String... params) {
		return updateAccount(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleUpdateResult(result);
	}
}
