/*
 * Fetches the list of new accounts to suggest, builds UserAccount objects from it, warms the image
 * cache for their pictures and hands the array to FindFriendActivity's handler. The raw reply is
 * also saved under the NewFriends preference, which UserAccount.loadCachedNewFriends later reads
 * and clears. The context must be a FindFriendActivity.
 */
package com.lanneto.classes;

import android.content.Context;
import android.os.AsyncTask;

import com.lanneto.abrak.FindFriendActivity;
import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.Managers.ServerUrls;
import com.taltadex.managers.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class GetNewAccountsTask extends AsyncTask
{
    private Context context;

    public GetNewAccountsTask(Context context)
	{
        this.context = context;
	}

	protected String requestNewAccounts(String... params)
	{
		String requestUrl = ServerUrls.socialServerUrl + "/account/getNewAccountList";

		List<NameValuePair> requestParameters = new ArrayList<NameValuePair>();

		requestParameters.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));

		HttpRequester requestHelper = new HttpRequester();
		String[] response = requestHelper.execute(requestUrl, "GET", requestParameters);

		return response[1];
	}

	protected void handleNewAccounts(String results)
	{
		UserAccount[] newFriends =  new UserAccount[0];

		try
		{
			JSONArray jArray =new JSONArray(results);

			// Each element is read with the searched layout (Id, FirstName, LastName, ImagePath).
			// A missing key throws and sends the whole batch to the catch block.
			newFriends = new UserAccount[jArray.length()];

			for (int i = 0; i < jArray.length(); ++i)
			{
				JSONObject json_data = jArray.getJSONObject(i);

				newFriends[i] = new UserAccount(json_data, UserListType.searched);

				if (!newFriends[i].imagePath.equals("")) {
					ImageLoaderManager.imageLoader.loadImage(newFriends[i].imagePath, ImageLoaderManager.displayOptions, null);
				}
			}

			// The raw reply is saved only after every element has parsed.
			PreferenceHelper.saveString(context, "NewFriends", results);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Partly built results are discarded, so the handler gets either every account or an
			// empty array, and it receives a message on both paths.
			newFriends = new UserAccount[0];
		}

		((FindFriendActivity)context).handler.obtainMessage(0, newFriends).sendToTarget();
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return this.requestNewAccounts((String[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleNewAccounts((String) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
