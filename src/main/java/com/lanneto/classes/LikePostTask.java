/*
 * Sends a like request for a post and applies the server's verdict to the local Post and its
 * cached row. Post.toggleLike flips the liked flag first and then starts this task. onLikeResult
 * then sets the flag and adjusts the like count according to the reply's Status.
 */
package com.lanneto.classes;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class LikePostTask extends AsyncTask
{
	final Post post;
	private Context context;

	public LikePostTask(Post post, Context context)
	{
		this.post = post;
		this.context = context;
	}

	protected String requestLike(String... params)
	{
		String requestUrl = ServerUrls.socialServerUrl + "/post/Like";

		List<NameValuePair> requestParameters = new ArrayList<NameValuePair>();

		requestParameters.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
        requestParameters.add(new BasicNameValuePair("postId", String.valueOf(this.post.postId)));

		HttpRequester requestHelper = new HttpRequester();
		String[] response = requestHelper.execute(requestUrl, "POST", requestParameters);

		return response[1];
	}

	protected void onLikeResult(String results)
	{
		results = "[" + results + "]";

		try
		{
			JSONArray jArray = new JSONArray(results);
			JSONObject json_data = jArray.getJSONObject(0);
			// Example: liked is false and totalLiked is 5. toggleLike sets liked to true, the
			// reply says Liked, and Like keeps liked true, raises totalLiked to 6 and updates the
			// cache.
			if (json_data.getString("Status").equals("Liked")) {
				post.Like(context);
			}
			if (json_data.getString("Status").equals("UnLiked")) {
				post.unlike(context);
			}
			// Any Status other than the four values checked here changes nothing and shows no
			// toast.
			if (json_data.getString("Status").equals("false")|| json_data.getString("Status").equals("UserInBlock")) {
				Toast.makeText(context, "نشد!", Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e)
		{
			// Parse errors are logged and the user is told the like did not go through.
			e.printStackTrace();
			Toast.makeText(context, "نشد!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return this.requestLike((String[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onLikeResult((String)result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
