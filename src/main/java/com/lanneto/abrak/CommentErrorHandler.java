/*
 * Marks a locally added comment as failed when its send fails, matching the Comment in msg.obj to
 * the screen's list by localId.
 */
package com.lanneto.abrak;

import android.os.Handler;
import android.os.Message;

import com.lanneto.classes.Comment;
import com.lanneto.classes.CommentState;

import java.util.List;

class CommentErrorHandler extends Handler {
	
	final ShowPostCommentsActivity activity;
	
	CommentErrorHandler(ShowPostCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		Comment resultComment = (Comment)msg.obj;
 
		// Each comment with that localId gets the error state and an empty createdAt. The adapter
		// is notified once per match. Nothing is removed, so the loop can run to the end.
		for (Comment comment : (List<Comment>) activity.comments) {
			if (comment.localId == resultComment.localId) {
				comment.state = CommentState.error;
				comment.createdAt = "";
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
