/*
 * Applies a freshly loaded Post, taken from msg.obj, to the comments screen; a null obj keeps the
 * current post. The liked flag is read before the swap and written back after it, so the on-screen
 * value replaces the loaded copy's. The post is then cached and the adapter redrawn. pending is
 * set, which stops CommentsLoadHandler from requesting the post again.
 */
package com.lanneto.abrak;

import android.os.Handler;
import android.os.Message;

import com.lanneto.classes.Post;
import com.lanneto.classes.UserSession;

class CommentUpdateHandler extends Handler {
	
	final ShowPostCommentsActivity activity;
	
	CommentUpdateHandler(ShowPostCommentsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Post loadedPost = (Post)msg.obj;
		boolean liked = activity.post.liked;
		if (loadedPost != null) activity.post = loadedPost;
		activity.post.liked = liked;
		// Posts owned by the session's account are also written with cachePost(false) before
		// updateCache runs.
		if (activity.post.accountId == UserSession.getSession(activity.appContext).accountId) 
			activity.post.cachePost(activity.appContext,false);
		activity.post.updateCache(activity.appContext);
		activity.adapter.post = activity.post;
		activity.adapter.notifyDataSetChanged();
		activity.pending = true;
	}
}
