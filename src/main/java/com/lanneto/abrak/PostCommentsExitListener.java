/*
 * Drives the exit of the comments screen from an animation: the list starts scrolling to the top
 * when the animation starts, and when it ends the screen finishes with a fade-out transition.
 */
package com.lanneto.abrak;

import com.nineoldandroids.animation.Animator;

class PostCommentsExitListener implements Animator.AnimatorListener {
	
	final ShowPostCommentsActivity activity;
	
	PostCommentsExitListener(ShowPostCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator transition) {		
		// Scrolls smoothly to the top. onAnimationEnd then snaps to row 0 before finishing.
		activity.listView.smoothScrollToPosition(0);
	}

	@Override
	public void onAnimationRepeat(Animator transition) {		
	}

	@Override
	public void onAnimationEnd(Animator transition) {
        activity.listView.setSelection(0);
    	activity.finish();
        // overridePendingTransition is called right after finish, so the given animations apply to
        // this exit.
        activity.overridePendingTransition(R.anim.none, R.anim.quick_fade_out);		
	}

	@Override
	public void onAnimationCancel(Animator transition) {		
	}
	
}
