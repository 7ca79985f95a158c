/*
 * Animator listener that, when an animation ends, clears any view animation on the profile's
 * loading view and sets the view to GONE. The start, repeat and cancel callbacks do nothing.
 */
package com.lanneto.abrak;

import android.view.View;
import com.nineoldandroids.animation.Animator;

class ProfileHideAnimatorListener implements Animator.AnimatorListener{
	final ProfileActivity profile;

	ProfileHideAnimatorListener(ProfileActivity activity) {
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
		profile.loadingView.setAnimation(null);
		profile.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		
	}
}
