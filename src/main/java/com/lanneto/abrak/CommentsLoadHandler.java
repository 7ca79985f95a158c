/*
 * Receives a page of comments as a Comment[] in msg.obj, appends it to the screen and hides the
 * loading row. Until CommentUpdateHandler sets pending, each page also triggers a reload of the
 * post itself.
 */
package com.lanneto.abrak;

import android.os.Handler;
import android.os.Message;

import com.lanneto.classes.Comment;
import com.lanneto.classes.Post;

class CommentsLoadHandler extends Handler {
	
	final ShowPostCommentsActivity activity;
	
	CommentsLoadHandler(ShowPostCommentsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (!activity.pending) {
			Post.loadPost(activity.appContext, activity.post.postId);
		}
    	Comment[] loadedComments = (Comment[])msg.obj;
    	// An empty page turns off the adapter's delete buttons; a null obj throws when length is
    	// read.
    	if (loadedComments.length > 0) activity.addComments(loadedComments);
    	else activity.adapter.showDeleteButtons = false;
    	activity.adapter.setShowLoading(false);
	}
}
