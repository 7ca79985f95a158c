/*
 * Starts the first comments load when an animation on the post screen ends. It requests comments
 * from id 0 in the "Up" direction and switches the adapter to show comments.
 */
package com.lanneto.abrak;

import com.nineoldandroids.animation.Animator;
import com.lanneto.classes.Comment;

class CommentsBottomListener implements Animator.AnimatorListener {

	final ShowPostCommentsActivity activity;

	/**
	 * One-shot flag: 0 until the first onAnimationEnd, then 1 for the life of this instance, so
	 * later animation ends on the same listener do nothing.
	 */
	int commentAdded;

	CommentsBottomListener(ShowPostCommentsActivity activity) {

		this.activity = activity;
		commentAdded = 0;
	}

	@Override
	public void onAnimationStart(Animator transition) {
	}

	@Override
	public void onAnimationRepeat(Animator transition) {
	}

	@Override
	public void onAnimationEnd(Animator transition) {
		// comments are requested only on the first call
		if (commentAdded == 1)
			return;
		commentAdded = 1;
		Comment tempComment = new Comment();
		tempComment.id = 0;
		tempComment.postId = activity.post.postId;
		Comment.loadComments(activity.appContext, tempComment, "Up");
		activity.adapter.showComments = true;
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onAnimationCancel(Animator transition) {
	}
}
