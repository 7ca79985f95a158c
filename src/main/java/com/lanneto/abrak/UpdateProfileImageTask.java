/*
 * Uploads a local image file as the profile picture using two background requests, then shows the
 * result. doInBackground first sends the file with the session token to the file server and reads
 * imagePath from its JSON reply. It then posts that path with the token to the account image
 * endpoint. The result step dismisses the dialog from onPreExecute and builds a thumbnail URL from
 * the social server URL plus the returned Status. That URL is displayed in the profile view and
 * saved to the session.
 */
package com.lanneto.abrak;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.taltadex.managers.HttpRequester;
import com.taltadex.managers.MultipartUploader;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateProfileImageTask extends AsyncTask<String, Void, String> {
    final SignInActivity activity;

    UpdateProfileImageTask(SignInActivity activity) {
        this.activity = activity;
    }

    protected String uploadImage(String... params) {
        final String path = ServerUrls.socialServerUrl + "/account/UpdateAccountImage";
        final String method = "POST";

        // Returned as " " when the upload reply lacks imagePath; the second request is then
        // skipped, and " " parses as an empty array, so the result step shows the error toast.
        String serverPath = " ";
        List<NameValuePair> args = new ArrayList<NameValuePair>();
        args.add(new BasicNameValuePair("token", UserSession.getSession(activity.context).token));
        args.add(new BasicNameValuePair("file", params[0]));

        // The session token is sent both as a form field and as the uploader's separate argument.
        String uploadResponse = new MultipartUploader().Upload(ServerUrls.fileServerUrl + "/file/upload", args, UserSession.getSession(activity.context).token);

        try {
            JSONObject result = new JSONObject(uploadResponse);
            serverPath = result.getString("imagePath");
        } catch (JSONException e) {
            e.printStackTrace();
            return " ";
        }


        List<NameValuePair> args2 = new ArrayList<NameValuePair>();
        args2.add(new BasicNameValuePair("token", UserSession.getSession(activity.context).token));
        args2.add(new BasicNameValuePair("imagePath", serverPath));

        String[] response = new HttpRequester().execute(path, method, args2);

        return response[1];
    }

    protected void handleImageResult(String result) {
        activity.progressDialog.dismiss();
        // Wrapping in brackets lets the single reply object parse as a one-element array.
        result = "[" + result + "]";
        try {
            // Start parsing json array
            JSONArray jsonArray = new JSONArray(result);
            JSONObject item = jsonArray.getJSONObject(0);
            String status = item.getString("Status");
            // A "false" Status is turned into an exception, so it takes the same toast path as a
            // malformed reply.
            if ("false".equals(status)) throw new JSONException("Status false");
            // On success Status holds a path; for example "/img/a.jpg" is appended to
            // socialServerUrl, and thumbnailPath derives the displayed URL from that.
            String cache = ServerUrls.socialServerUrl + status;
            String serverPath = PreferenceHelper.thumbnailPath(cache);
            ImageView iv_profile = (ImageView) activity.findViewById(R.id.iv_profile);
            activity.imageLoader.displayImage(serverPath, iv_profile);
            // Both the in-memory field and the saved preference are updated, so the current
            // session and later launches see the new image.
            UserSession.getSession(activity.context).profileImage = serverPath;
            UserSession.getSession(activity.context).saveProfileImage(activity.context, serverPath);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.context, "خطا", Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return (uploadImage(params));
    }

    @Override
    protected void onPostExecute(String result) {
        handleImageResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = ProgressDialog.show(activity.context, "بارگزاری تصویر", "یکم وایستا", true);
    }
}
