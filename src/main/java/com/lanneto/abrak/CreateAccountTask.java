/*
 * Posts a mobile number to the account creation endpoint in the background, then moves the
 * activity to the verification step on the UI thread. onPreExecute opens a progress dialog stored
 * on the activity. doInBackground sends the number, the device model and a flag. The result step
 * dismisses the dialog, records whether the user already exists, shows the verification page and
 * starts CountdownTask. When the device's own line number equals the entered number, the returned
 * code is typed into the code field.
 */
package com.lanneto.abrak;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Toast;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class CreateAccountTask extends AsyncTask<String, Void, String> {
    final SignInActivity activity;

    CreateAccountTask(SignInActivity activity) {
        this.activity = activity;
    }

    /**
     * params[0] is the mobile number; the body is taken from index 1 of the requester's response
     * array.
     */
    protected String requestCreate(String... params) {
        final String path = ServerUrls.socialServerUrl + "/account/create";
        final String method = "POST";

        List<NameValuePair> args = new ArrayList<NameValuePair>();
        args.add(new BasicNameValuePair("mobileNumber", params[0]));
        args.add(new BasicNameValuePair("deviceModel", activity.getDeviceName()));
        args.add(new BasicNameValuePair("isNewSMSService", "true"));

        String[] response = new HttpRequester().execute(path, method, args);
        return response[1];
    }

    protected void handleCreateResponse(String result) {
        // With activity.isRefreshing set, the raw response body is shown in a toast before
        // parsing.
        if (activity.isRefreshing) {
            Toast.makeText(activity.context, result, Toast.LENGTH_LONG).show();
        }
        activity.progressDialog.dismiss();
        // Wrapping in brackets lets a single JSON object parse as a one-element array, so {...}
        // becomes [{...}].
        result = "[" + result + "]";
        try {
            // Start parsing json array
            JSONArray jsonArray = new JSONArray(result);
            JSONObject item = jsonArray.getJSONObject(0);
            String verifyCode = item.getString("VerificationCode");

            // Static field on SignInActivity, shared by every instance.
            SignInActivity.isRegistered = item.getBoolean("ExistsUser");

            activity.showVerifyCodePage();

            TelephonyManager tMgr = (TelephonyManager) activity.context.getSystemService(Context.TELEPHONY_SERVICE);
            // If getLine1Number returns null or another number, equals is false and the user must
            // type the code.
            String mPhoneNumber = tMgr.getLine1Number();
            // Fill in the code directly when the number belongs to this device
            if (SignInActivity.phoneNumber.equals(mPhoneNumber))
                ((EditText) activity.findViewById(R.id.et_verify_code)).setText(verifyCode);

            // The countdown starts only after the verification page is shown and parsing
            // succeeded.
            TaskExecutor.executeTask(new CountdownTask(activity));
        } catch (Exception e) {
            // A missing VerificationCode or ExistsUser field, or a non-JSON body, lands here; the
            // verification page is then never shown.
            e.printStackTrace();
            Toast.makeText(activity.context, "خطای شبکه", Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return (requestCreate(params));
    }

    @Override
    protected void onPostExecute(String result) {
        handleCreateResponse(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.progressDialog = ProgressDialog.show(activity.context, "", "یکم وایستا...", true);
    }
}
