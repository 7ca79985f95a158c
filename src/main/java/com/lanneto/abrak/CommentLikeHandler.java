/*
 * Confirms a locally added comment once the server has accepted it. The matching entry, found by
 * localId, takes the server id, state none and a fixed createdAt label, and the post's comment
 * total is raised and re-cached.
 */
package com.lanneto.abrak;

import android.os.Handler;
import android.os.Message;

import com.lanneto.classes.Comment;
import com.lanneto.classes.CommentState;

import java.util.List;

class CommentLikeHandler extends Handler {
	
	final ShowPostCommentsActivity activity;
	
	CommentLikeHandler(ShowPostCommentsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Comment resultComment = (Comment)msg.obj;
 
		// Each matching entry raises totalComments and rewrites the cache separately; localId is
		// set to 0 only after the server id has been copied from the result.
		for (Comment comment : (List<Comment>) activity.comments) {
			if (comment.localId == resultComment.localId) {
				activity.post.totalComments++;
				activity.post.updateCache(activity.appContext);
				comment.createdAt = "همین الان";
				comment.state = CommentState.none;
				comment.id = resultComment.id;
				comment.localId = 0;
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
