/*
 * Hides the activity's dropView when the animation it listens to ends; INVISIBLE keeps the view's
 * layout space, and the other callbacks do nothing.
 */
package com.lanneto.abrak;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class HideViewListener implements Animator.AnimatorListener {
	final MainActivity activity;

	HideViewListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator transition) {
	}

	@Override
	public void onAnimationRepeat(Animator transition) {
	}

	@Override
	public void onAnimationEnd(Animator transition) {
		activity.dropView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationCancel(Animator transition) {
	}
}
