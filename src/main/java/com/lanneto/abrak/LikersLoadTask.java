/*
 * Fetches one page of a post's likers from the server and merges it into ShowLikersActivity.
 * execute receives the post id as its only param. The request also sends the session token and the
 * activity's lastItemId as likeId. The reply is a JSON array: element 0 holds the post's totals,
 * and each remaining element is a liker appended to the activity's list. The adapter is then
 * refreshed and the loading view hidden.
 */
package com.lanneto.abrak;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.UserAccount;
import com.lanneto.classes.UserListType;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class LikersLoadTask extends AsyncTask<String, String, String> {
	
	final ShowLikersActivity activity;
	private Context context;
	
	public LikersLoadTask(ShowLikersActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	protected String fetchLikers(String... params) {
		String url = ServerUrls.socialServerUrl + "/Like/GetLikers";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("token", UserSession.getSession(context).token));
		nameValuePairs1.add(new BasicNameValuePair("postId", params[0]));
		nameValuePairs1.add(new BasicNameValuePair("likeId", String.valueOf(activity.lastItemId)));
		
		HttpRequester helper = new HttpRequester();
		String[] result = helper.execute(url, "POST", nameValuePairs1);
		return result[1];
	}
	
	protected void showLikers(String resultString) {
		try {
			JSONArray jArray = new JSONArray(resultString);
			
			// minLoadCount counts the whole array, including the totals element, so a reply with
			// 10 likers sets it to 11.
			activity.minLoadCount = jArray.length();
			
			for (int i=0; i< jArray.length(); i++) {
	        	JSONObject jObj = jArray.getJSONObject(i);
	        	// Element 0 supplies only Totalliked, TotalVisited and TotalComment and is never
	        	// added as a liker.
	        	if (i == 0) {
	        		activity.totalLikes = jObj.getInt("Totalliked");
	        		activity.totalViews = jObj.getInt("TotalVisited");
	        		activity.totalComments = jObj.getInt("TotalComment");
	        		
	        		activity.updateInfoText();
	        	}
	        	else {
		        	UserAccount liker = new UserAccount(jObj,UserListType.liker);
		        	activity.likers.add(liker);
	        	}
	        }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		activity.adapter.notifyDataSetChanged();
		activity.adapter.setLoading(false);
		
		activity.loadingView.setAnimation(null);
		activity.loadingView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected String doInBackground(String... params) {
		return fetchLikers(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		showLikers(result);
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
