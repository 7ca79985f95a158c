/*
 * Calls the activity's openPostUpload when the animation it listens to ends.
 */
package com.lanneto.abrak;

import com.nineoldandroids.animation.Animator;

class StartOnceListener implements Animator.AnimatorListener {
	final MainActivity activity;

	/**
	 * Counts handled ends; once it is above 0, later ends skip the call.
	 */
	int count = 0;

	StartOnceListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator transition) {
	}

	@Override
	public void onAnimationRepeat(Animator transition) {
	}

	// opens the upload screen only on the first call
	@Override
	public void onAnimationEnd(Animator transition) {
		if (count <= 0) {
			count++;
			activity.openPostUpload();
		}
	}

	@Override
	public void onAnimationCancel(Animator transition) {
	}
}
