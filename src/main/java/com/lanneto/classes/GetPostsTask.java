/*
 * Pages through feed posts from the social server and passes them to FeedActivity handlers.
 * Post.loadPosts supplies five strings in a fixed order: post id, account id, field id, recovery
 * mechanism and following flag. requestPosts parses them into fields that handlePostsResult reads
 * again on the UI thread. Main-feed results are cached in the database. Each batch, or null on
 * failure, goes to one handler chosen by the recovery mechanism.
 */
package com.lanneto.classes;

import android.content.Context;
import android.os.AsyncTask;

import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.Managers.ServerUrls;
import com.taltadex.managers.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class GetPostsTask extends AsyncTask
{
	/**
	 * These three fields are filled in the background by requestPosts and read later by
	 * handlePostsResult.
	 */
	String recoveryMechanism = "";
	Post post;
	boolean isFollowing;
	private Context context;

	public GetPostsTask(Context context)
	{
		this.context = context;
	}

	protected String requestPosts(String... params)
	{
		String requestUrl = ServerUrls.socialServerUrl;

		post = new Post();
		// Integer.parseInt throws on text that is not a number, so params[0] and params[1] must be
		// numeric strings.
		post.postId = Integer.parseInt(params[0]);
		post.accountId = Integer.parseInt(params[1]);
		post.fieldId = params[2];
		recoveryMechanism = params[3];
		// Boolean.parseBoolean yields true only for "true" in any letter case. Any other text
		// selects the non-following endpoint.
		isFollowing = Boolean.parseBoolean(params[4]);

		if (isFollowing) {
			requestUrl += "/post/GetPostsFollow";
		} else {
			requestUrl += "/post/GetPosts";
		}

		List<NameValuePair> requestParameters = new ArrayList<NameValuePair>();

		requestParameters.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
		requestParameters.add(new BasicNameValuePair("postId", String.valueOf(post.postId)));
		requestParameters.add(new BasicNameValuePair("recoveryMechanism", recoveryMechanism));

		// A zero account id and an empty field id are left out of the request. For a default Post
		// (id 1, account 0, field ""), only token, postId 1 and recoveryMechanism are sent.
		if (post.accountId != 0)
		{
			requestParameters.add(new BasicNameValuePair("accountId", String.valueOf(post.accountId)));
		}

		if (!post.fieldId.equals(""))
		{
			requestParameters.add(new BasicNameValuePair("fieldId", String.valueOf(post.fieldId)));
		}

		HttpRequester requestHelper = new HttpRequester();
		String[] response = requestHelper.execute(requestUrl, "POST", requestParameters);

		return response[1];
	}

	protected void handlePostsResult(String results)
	{
		try
		{
			JSONArray jArray = new JSONArray(results);

			Post[] newPosts = new Post[jArray.length()];

			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject json_data = jArray.getJSONObject(i);

				newPosts[i] = new Post(json_data);

				if (!newPosts[i].localImagePath.equals(""))
				{
					ImageLoaderManager.imageLoader.loadImage(newPosts[i].localImagePath, ImageLoaderManager.cachedDisplayOptions, null);
				}

				// if in main feed then store posts
				if (post.accountId == 0) {
					newPosts[i].cachePost(context, isFollowing);
				}
			}

            // A recoveryMechanism of "up", ignoring case, goes to refreshDoneHandler; every other
            // value goes to loadUpHandler. The catch block below chooses the handler the same way.
            if (recoveryMechanism.equalsIgnoreCase("up"))
            {
                ((FeedActivity)context).refreshDoneHandler.obtainMessage(0, newPosts).sendToTarget();
            }
            else
            {
                ((FeedActivity)context).loadUpHandler.obtainMessage(0, newPosts).sendToTarget();
            }
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (recoveryMechanism.equalsIgnoreCase("up"))
			{
				((FeedActivity)context).refreshDoneHandler.obtainMessage(0, null).sendToTarget();
			}
			else
			{
				((FeedActivity)context).loadUpHandler.obtainMessage(0, null).sendToTarget();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return this.requestPosts((String[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handlePostsResult((String) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
