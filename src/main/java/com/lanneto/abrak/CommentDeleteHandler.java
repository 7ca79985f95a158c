/*
 * Removes a deleted comment from the comments screen when a message carrying its server id
 * arrives, and lowers the post's comment total by one. msg.obj must be an Integer; any other type
 * throws ClassCastException, and a null throws on unboxing.
 */
package com.lanneto.abrak;

import android.os.Handler;
import android.os.Message;

import com.lanneto.classes.Comment;

import java.util.List;

class CommentDeleteHandler extends Handler {
	
	final ShowPostCommentsActivity activity;
	
	CommentDeleteHandler(ShowPostCommentsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int commentId = (Integer)msg.obj;
 
		// The loop breaks right after remove, so the for-each never advances over the changed
		// list, which would throw ConcurrentModificationException.
		for (Comment comment : (List<Comment>) activity.comments) {
			if (comment.id == commentId) {
				activity.post.totalComments--;
				activity.comments.remove(comment);
				// With more than one comment left, the adapter just redraws; with one or none
				// left, a fresh load from id 0 in the "Up" direction is requested and the adapter
				// shows its loading row.
				if (activity.comments.size() > 1) 
					activity.adapter.notifyDataSetChanged();
				else {
					Comment newComment = new Comment();
					newComment.id = 0;
					newComment.postId = activity.post.postId;
					Comment.loadComments(activity.appContext, newComment, "Up");
					activity.adapter.setShowLoading(true);
				}
				break;
			}
		}
	}
}
