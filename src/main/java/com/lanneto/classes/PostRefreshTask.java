/*
 * Reads cached feed posts from the local database in the background and delivers them to
 * FeedActivity's mainHandler on the UI thread. Only the first Post parameter is passed to the
 * query, together with the refresh flag, which Post.refreshPost fills from its isFollowing
 * argument.
 */
package com.lanneto.classes;

import android.content.Context;
import android.os.AsyncTask;

import com.lanneto.Managers.DatabaseManager;

class PostRefreshTask extends AsyncTask {
    boolean refresh;
    private Context context;

    public PostRefreshTask(Context context, boolean refresh){
        this.context = context;
        this.refresh = refresh;
    }

    protected Post[] loadPosts(Post... params) {
        DatabaseManager databaseManager = new DatabaseManager(context);

        return databaseManager.getPosts(params[0], refresh);
    }

    protected void deliverPosts(Post[] result) {
        ((FeedActivity) context).mainHandler.obtainMessage(0, result).sendToTarget();
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return this.loadPosts((Post[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        deliverPosts((Post[]) result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
