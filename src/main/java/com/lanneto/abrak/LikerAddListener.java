package com.lanneto.abrak;

import com.nineoldandroids.animation.Animator;
import com.lanneto.classes.UserAccount;

/**
 * Appends one liker to the activity's list from onAnimationEnd, and does so at most once per listener
 * instance.
 */
class LikerAddListener implements Animator.AnimatorListener {
	
	final ShowLikersActivity activity;
	
	private final UserAccount liker;
	
	int addCount;
	
	LikerAddListener(ShowLikersActivity activity, UserAccount liker) {
		this.activity = activity;
		this.liker = liker;
		
		addCount = 0;
	}

	@Override
	public void onAnimationStart(Animator transition) {		
	}

	@Override
	public void onAnimationRepeat(Animator transition) {		
	}

	@Override
	public void onAnimationEnd(Animator transition) {
		// the liker is added only on the first call
		if (addCount > 0) return;
		addCount++;
		activity.likers.add(liker);
	    activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onAnimationCancel(Animator transition) {		
	}	
}
