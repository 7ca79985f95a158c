/*
 * Loads a single post by id and delivers it as a Post to ShowPostCommentsActivity's
 * commentsHandler. Post.loadPost starts this task with the id as its only string parameter. The
 * request runs in the background and parsing runs in onPostExecute.
 */
package com.lanneto.classes;

import android.content.Context;
import android.os.AsyncTask;

import com.lanneto.abrak.ShowPostCommentsActivity;
import com.lanneto.Managers.ServerUrls;
import com.taltadex.managers.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class GetPostTask extends AsyncTask
{
    private Context context;

    public GetPostTask(Context context)
    {
        this.context = context;
    }

    protected String requestPost(String... params)
    {
        String requestUrl = ServerUrls.socialServerUrl + "/post/GetPost";

        List<NameValuePair> requestParameters = new ArrayList<NameValuePair>();


        requestParameters.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
        // params[0] is the post id, already turned into text by Post.loadPost.
        requestParameters.add(new BasicNameValuePair("postId", params[0]));

        HttpRequester requestHelper = new HttpRequester();
        String[] response = requestHelper.execute(requestUrl, "GET", requestParameters);

        return response[1];
    }

    protected void handlePostResult(String results)
    {
        // Wrapping the single JSON object in brackets lets it be read as element 0 of an array.
        results = "[" + results + "]";

        try
        {
            JSONArray jArray = new JSONArray(results);

            JSONObject json_data = jArray.getJSONObject(0);

            Post newPost = new Post(json_data);

            ((ShowPostCommentsActivity)context).commentsHandler.obtainMessage(0, newPost).sendToTarget();
        }
        catch (Exception e)
        {
            // On a parse failure nothing is sent to the handler, so the activity receives no
            // message for this request.
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return this.requestPost((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handlePostResult((String) result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }


}
