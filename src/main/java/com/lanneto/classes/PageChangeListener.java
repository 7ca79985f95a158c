/*
 * Animation listener that acts only when an animation ends: if the owner's currentIndex differs
 * from selectedIndex, it calls openField with currentIndex. Start, repeat and cancel do nothing.
 */
package com.lanneto.classes;

import com.nineoldandroids.animation.Animator;

class PageChangeListener implements Animator.AnimatorListener {
	final FieldSwitchActivity owner;

	PageChangeListener(FieldSwitchActivity fieldSwitchActivity) {
		owner = fieldSwitchActivity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {

		if (owner.currentIndex != owner.selectedIndex)
			owner.openField(owner.currentIndex);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

}
