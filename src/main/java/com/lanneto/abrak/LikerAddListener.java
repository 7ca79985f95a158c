package com.lanneto.abrak;

import com.a.a.a_2;
import com.a.a.b_2;
import com.lanneto.classes.UserAccount;

/**
 * Appends one liker to the activity's list from callback c, and does so at most once per listener
 * instance.
 */
class LikerAddListener implements b_2 {
	
	final ShowLikersActivity activity;
	
	private final UserAccount liker;
	
	int addCount;
	
	LikerAddListener(ShowLikersActivity activity, UserAccount liker) {
		this.activity = activity;
		this.liker = liker;
		
		addCount = 0;
	}

	@Override
	public void a(a_2 transition) {		
	}

	@Override
	public void b(a_2 transition) {		
	}

	@Override
	public void c(a_2 transition) {
		// the liker is added only on the first call
		if (addCount > 0) return;
		addCount++;
		activity.likers.add(liker);
	    activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void d(a_2 transition) {		
	}	
}
