/*
 * Deletes one comment on the server in the background. doInBackground posts the session token and
 * the comment id to Comment/Delete. onPostExecute then runs on the UI thread. A reply of "true" in
 * any case shows a success toast and sends the comment id to the refreshHandler of
 * ShowPostCommentsActivity; anything else shows an error toast. The context must be that activity,
 * or the cast fails.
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

class DeleteCommentTask extends AsyncTask {
	Context context;
	final Comment comment;
	
	public DeleteCommentTask(Comment comment, Context context) {
		this.comment = comment;
		this.context = context;
	}
	
	protected String sendDeleteRequest( String... params) {
		String url = ServerUrls.socialServerUrl + "/Comment/Delete";
		List pairs = new ArrayList();
		HttpRequester wrh = new HttpRequester();

		pairs.add(new BasicNameValuePair("token", UserSession.get(context).token));
        pairs.add(new BasicNameValuePair("commentId", String.valueOf(comment.id)));

		// execute returns a string array, and its second element is taken as the response body.
		String response = wrh.execute(url, "POST", pairs)[1];
		return response;
	}

	protected void onDeleteFinished( String response) {
		// Appending "" turns a null body into the text "null", so the comparison below cannot
		// throw and falls to the error toast.
		response = response +"";
        
		if (response.equalsIgnoreCase("true"))
		{
			Toast.makeText(context, "حذف شد!" , Toast.LENGTH_SHORT).show();
	        ((ShowPostCommentsActivity)context).refreshHandler.obtainMessage(0, comment.id).sendToTarget();
		} else {
	        Toast.makeText(context, "مشکلی در پاک کردن نظر بوجود آمد" , Toast.LENGTH_SHORT).show();
		}
	    // This is reached on both branches, after the toast and any handler message.
	    super.onPostExecute(response);
    }

	@Override
	protected Object doInBackground(Object... params) {
		return sendDeleteRequest((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onDeleteFinished((String)result);
	}
}
