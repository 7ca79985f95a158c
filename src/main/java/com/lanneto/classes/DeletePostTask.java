/*
 * Asks the social server to delete a post. Only when the server replies with the plain text true
 * does it remove the post from the local database and send the post id to the FeedActivity's
 * retryHandler. The context must be that FeedActivity, or the cast in onDeleteResult fails.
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

class DeletePostTask extends AsyncTask
{
	final Post post;
    private Context context;

	public DeletePostTask(Post post, Context context)
	{
		this.post = post;
        this.context = context;
    }

	protected String requestDelete(String... params)
	{
		String requestUrl = ServerUrls.socialServerUrl + "/post/delete";

		List<NameValuePair> requestParameters = new ArrayList<NameValuePair>();

		requestParameters.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
		requestParameters.add(new BasicNameValuePair("postId", String.valueOf(this.post.postId)));

		HttpRequester requestHelper = new HttpRequester();
		String[] response = requestHelper.execute(requestUrl, "POST", requestParameters);

		return response[1];
	}

	protected void onDeleteResult(String results)
	{
		// String.valueOf turns a null reply into "null", so a failed request falls to the else
		// branch instead of throwing. The match ignores case, so "TRUE" also counts.
		if ((new StringBuilder(String.valueOf(results)).toString()).equalsIgnoreCase("true"))
		{
            Toast.makeText(context, "پاک شد!", Toast.LENGTH_SHORT).show();

            // Local removal happens only after the server has confirmed the delete.
            this.post.removeLocally(context);

            ((FeedActivity)context).retryHandler.obtainMessage(0, this.post.postId).sendToTarget();
        }
		else
		{
			Toast.makeText(context, "مشکلی در پاک کردن پیام بوجود آمد", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return this.requestDelete((String[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onDeleteResult((String)result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

	}
}
