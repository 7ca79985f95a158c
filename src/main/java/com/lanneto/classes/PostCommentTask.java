/*
 * Creates a comment on the server in the background and reports the outcome to
 * ShowPostCommentsActivity. doInBackground posts the session token, post id and body to
 * Comment/Create. onPostExecute wraps the reply in brackets, parses it as a one-element JSON array
 * and reads Status. A Status of "false" or "UserInBlock" only shows a failure toast. Any other
 * Status sends a Comment carrying the server CommentId and the original localId to editHandler.
 * Any parse failure sends a Comment with just the localId to reportHandler.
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

class PostCommentTask extends AsyncTask {
	Context context;
	final Comment comment;
	
	public PostCommentTask(Comment comment, Context context) {
		this.comment = comment;
		this.context = context;
	}
	
	protected String sendComment( String... params) {
		String url = ServerUrls.socialServerUrl + "/Comment/Create";
		List pairs = new ArrayList();
		HttpRequester wrh = new HttpRequester();

		pairs.add(new BasicNameValuePair("token", UserSession.get(context).token ));
        pairs.add(new BasicNameValuePair("postId", String.valueOf(comment.postId)));
        pairs.add(new BasicNameValuePair("body", comment.body));

        String response = wrh.execute(url, "POST", pairs)[1];
		return response;
	}

	protected void onCommentSent( String response) {
		// A null body becomes the text "null".
		response = response +"";
		// A single object such as {"Status":"ok","CommentId":5} becomes a one-element array. A
		// null body gives "[null]", whose element is not an object, so getJSONObject throws and
		// the error path runs.
		response = "[" + response + "]";

    	try {
			JSONObject responseJson = new JSONArray(response).getJSONObject(0);
			String status = responseJson.getString("Status");

			if (status.equals("false") || status.equals("UserInBlock") ) {
				Toast.makeText(context, "نظر ثبت نشد", Toast.LENGTH_LONG).show();
				// Returning here skips the super.onPostExecute call at the end.
				return;
			} else {
				Toast.makeText(context, "نظر ثبت شد", Toast.LENGTH_LONG).show();
				
				Comment newComment = new Comment();
				// A missing or non-numeric CommentId throws here, and the catch then reports a
				// network error even though the success toast has already shown.
				newComment.id = responseJson.getInt("CommentId");
				// The reply carries only the new server id and the localId of the comment that was
				// sent.
				newComment.localId = comment.localId;
		        
		        ((ShowPostCommentsActivity)context).editHandler.obtainMessage(0, newComment).sendToTarget();
			}
    	} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "خطا در شبکه", Toast.LENGTH_LONG).show();

			Comment newComment = new Comment();
			// On failure the reply carries only localId, and id stays 0.
			newComment.localId = comment.localId;
	        ((ShowPostCommentsActivity)context).reportHandler.obtainMessage(0, newComment).sendToTarget();
		}
		super.onPostExecute(response);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendComment((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onCommentSent((String)result);
	}
}
