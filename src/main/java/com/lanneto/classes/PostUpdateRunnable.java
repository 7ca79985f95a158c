/*
 * Runs a bookmark's database work off the calling thread: it updates the cached row, then archives
 * the post.
 */
package com.lanneto.classes;

import android.content.Context;

class PostUpdateRunnable implements Runnable {

	final Post post;
	private final Context activity;

	PostUpdateRunnable(Post post, Context activity) {
		this.post = post;
		this.activity = activity;
	}

	@Override
	public void run() {
		post.updateCache(activity);
		post.storeLocally(activity);
	}
}
