/*
 * Sends the mobile number and verification code to the registration endpoint in the background,
 * and on success stores what the server returns. The token goes into SignInActivity.userId and the
 * session, and the account id into activity.retryCount and the session. The pending verification
 * code preference is then cleared and the completion page is shown. The progress dialog opened in
 * onPreExecute is dismissed first in the result step.
 */
package com.lanneto.abrak;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class RegisterInfoTask extends AsyncTask<String, Void, String> {
    final SignInActivity activity;

    RegisterInfoTask(SignInActivity activity) {
        this.activity = activity;
    }

    /**
     * params[0] is the mobile number and params[1] the verification code.
     */
    protected String requestRegister(String... params) {
        final String path = ServerUrls.socialServerUrl + "/account/RegisterInfo";
        final String method = "POST";

        List<NameValuePair> args = new ArrayList<NameValuePair>();
        args.add(new BasicNameValuePair("mobileNumber", params[0]));
        args.add(new BasicNameValuePair("VerificationCode", params[1]));
        String[] response = new HttpRequester().execute(path, method, args);

        return response[1];
    }

    protected void handleRegisterResult(String result) {
        if (activity.isRefreshing) {
            Toast.makeText(activity.context, result, Toast.LENGTH_LONG).show();
        }
        activity.progressDialog.dismiss();
        result = "[" + result + "]";
        // A null body becomes "[null]" through string concatenation, and an empty body becomes
        // "[]"; both skip parsing and show the error toast.
        if (!result.equals("[null]") && !result.equals("[]")) {
            try {
                // Start parsing json array
                JSONArray jsonArray = new JSONArray(result);
                JSONObject item = jsonArray.getJSONObject(0);

                SignInActivity.userId = item.getString("UserToken");
                // retryCount receives the account id, and that same value is saved as the
                // session's account id.
                activity.retryCount = item.getInt("UserAccountId");


                UserSession.getSession(activity.context).saveToken(activity.context, SignInActivity.userId);
                UserSession.getSession(activity.context).saveAccountId(activity.context, activity.retryCount);
                // The stored pending code is cleared only after the token and id were saved.
                PreferenceHelper.saveString(activity.context, "PendingVerifyCode", "");
                activity.showCompleteRegisterPage();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity.context, "کد فعالسازی نامعتبر", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        } else {
            Toast.makeText(activity.context, "خطای شبکه", Toast.LENGTH_LONG).show();
        }
    }// endof handleRegisterResult

    @Override
    protected String doInBackground(String... params) {
        return (requestRegister(params));
    }

    @Override
    protected void onPostExecute(String result) {
        handleRegisterResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = ProgressDialog.show(activity.context, "", "یکم وایستا", true);
    }
}
