/*
 * Creates a post on the social server in the background and reports the outcome with a toast. If
 * the post carries a local media path, requestCreate first uploads that file to the file server
 * and sends the returned server path along with the body and field. Otherwise it sends an empty
 * imagePath. doInBackground runs the requests off the UI thread, and onPostExecute passes the
 * reply text to handleCreateResult on the UI thread, where toasts can be shown.
 */
package com.lanneto.classes;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.taltadex.managers.HttpRequester;
import com.taltadex.managers.MultipartUploader;
import com.lanneto.Managers.ServerUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CreatePostTask extends AsyncTask
{
	final Post post;
    private Context context;

    public CreatePostTask(Post post, Context context)
	{
		this.post = post;
		this.context = context;
	}

	protected String requestCreate(String... params)
	{
		String requestUrl = ServerUrls.socialServerUrl + "/post/create";

		List<NameValuePair> requestParameters = new ArrayList<NameValuePair>();

		requestParameters.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
		requestParameters.add(new BasicNameValuePair("body", this.post.body));
		requestParameters.add(new BasicNameValuePair("fieldId", this.post.fieldId));

		String imagePath = "";

		// An empty localImagePath means there is no attachment, so no upload happens and imagePath
		// stays empty.
		if (!this.post.localImagePath.equals("")) {
			List<NameValuePair> uploadParameters = new ArrayList<NameValuePair>();

			uploadParameters.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
			// Strips a leading "<video>," marker so the uploader gets a plain path; for example
			// "<video>,/a.mp4" becomes "/a.mp4".
			uploadParameters.add(new BasicNameValuePair("file", this.post.localImagePath.replaceFirst("^<video>,", "")));

			MultipartUploader httpUploader = new MultipartUploader();
			// on a malformed reply the post is not created
			imagePath = httpUploader.Upload(ServerUrls.fileServerUrl + "/file/upload", uploadParameters, UserSession.getInstance(context).token);

			try {
				imagePath = new JSONObject(imagePath).getString("imagePath");
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}

		requestParameters.add(new BasicNameValuePair("imagePath", imagePath));

		HttpRequester requestHelper = new HttpRequester();

		String[] response = requestHelper.execute(requestUrl, "POST", requestParameters);

		// Only element 1 of the requester's reply array is used, as the reply body.
		return response[1];
	}

	protected void handleCreateResult(String results)
	{
		// Wrapping the reply as a one-element array lets a single parse path handle it. An empty
		// reply from a failed upload becomes "[]", getJSONObject(0) throws, and the
		// connection-error toast is shown.
		results = "[" + results + "]";

		try
		{
			JSONArray jArray = new JSONArray(results);
			JSONObject json_data = jArray.getJSONObject(0);
			if (json_data.getString("Status").equals("false")) {
				Toast.makeText(context, "پیام ثبت نشد", Toast.LENGTH_LONG).show();
			}

			else {
			Toast.makeText(context, "پیام ثبت شد", Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(context, "Connection Error! try again", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return this.requestCreate((String[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleCreateResult((String)result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
