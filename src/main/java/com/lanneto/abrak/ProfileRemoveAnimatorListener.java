/*
 * Animator listener that sets the profile's more view to GONE when an animation it is attached to
 * ends. The start, repeat and cancel callbacks do nothing.
 */
package com.lanneto.abrak;

import android.view.View;
import com.nineoldandroids.animation.Animator;

class ProfileRemoveAnimatorListener implements Animator.AnimatorListener{
	final ProfileActivity profile;

	ProfileRemoveAnimatorListener(ProfileActivity activity) {
		super();
		this.profile = activity;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		profile.profileMoreView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		
	}
}
