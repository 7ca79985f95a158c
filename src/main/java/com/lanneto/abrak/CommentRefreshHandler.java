/*
 * Redraws the comments list after the activity's post changes, giving the adapter the current post
 * before notifying it; the message content is ignored.
 */
package com.lanneto.abrak;

import android.os.Handler;
import android.os.Message;

class CommentRefreshHandler extends Handler {
	
	final ShowPostCommentsActivity activity;
	
	CommentRefreshHandler(ShowPostCommentsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.adapter.post = activity.post;
		activity.adapter.notifyDataSetChanged();
	}
}
