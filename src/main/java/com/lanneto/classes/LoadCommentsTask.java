/*
 * Fetches the comments of a post in the background and delivers them to ShowPostCommentsActivity.
 * The string parameters arrive as post id, comment id and recovery mechanism. doInBackground posts
 * them with the session token to Comment/GetComments. onPostExecute parses the reply as a JSON
 * array of comment objects and sends the resulting Comment array, or an empty one on any failure,
 * to the deleteHandler of the activity.
 */
package com.lanneto.classes;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.abrak.ShowPostCommentsActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class LoadCommentsTask extends AsyncTask {
	Context context;
	
	public LoadCommentsTask(Context context) {
		this.context = context;
	}
	
	protected String fetchComments( String... params) {
		String url = ServerUrls.socialServerUrl + "/Comment/GetComments";
		// A scratch Comment only holds the two parsed ids for building the request.
		Comment comment = new Comment();
		// params[0] and params[1] must be decimal integers; otherwise parseInt throws on the
		// background thread before any request is sent.
		comment.postId = Integer.parseInt(params[0]);
		comment.id = Integer.parseInt(params[1]);
		
		List pairs = new ArrayList();
		HttpRequester wrh = new HttpRequester();
		pairs.add(new BasicNameValuePair("token", UserSession.get(context).token));
		pairs.add(new BasicNameValuePair("postId", String.valueOf(comment.postId)));
		pairs.add(new BasicNameValuePair("commentId", String.valueOf(comment.id)));
		// params[2] is sent unchanged as the recovery mechanism.
		pairs.add(new BasicNameValuePair("recoveryMechanism", params[2]));
		String response[] = wrh.execute(url, "POST", pairs);

		try {
			// The body is handed back only after a further 200 ms pause; an interruption is only
			// logged, and the response is still returned.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return response[1];
	}

	protected void onCommentsLoaded( String response) {
		// Starts empty so the handler always receives a non-null array.
		Comment[] comments = new Comment[0];
        try {
        	JSONArray rss = new JSONArray(response );

            // If an element fails to parse, the catch below sends an empty array instead.
            comments = new Comment[rss.length()];
            
            for (int i=0; i<rss.length();i++){
            	JSONObject json = rss.getJSONObject(i);
            	comments[i] = new Comment(json);
            } 
           
		} catch (Exception e) {
			e.printStackTrace();
			comments = new Comment[0];
			// The failure toast shows on the UI thread, and the empty array is still sent below.
			Toast.makeText(context, "خطا", Toast.LENGTH_SHORT).show();
		}
		
        ((ShowPostCommentsActivity)context).deleteHandler.obtainMessage(0, comments).sendToTarget();
	    super.onPostExecute(response);
    }

	@Override
	protected Object doInBackground(Object... params) {
		return fetchComments((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onCommentsLoaded((String)result);
	}
}
