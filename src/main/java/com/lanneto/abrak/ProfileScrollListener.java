package com.lanneto.abrak;

import com.lanneto.classes.ObservableScrollView;
import com.lanneto.classes.OnScrollListener;
import com.nineoldandroids.view.ViewHelper;

/**
 * Handles scrolling of the profile activity, moving the profile image up and fading it out as the user scrolls down.
 */
class ProfileScrollListener implements OnScrollListener{
	private final ObservableScrollView scrollView;
	final ProfileActivity profile;
	float scrollOffset;
	
	ProfileScrollListener(ProfileActivity activity,ObservableScrollView scrollView) {
		super();
		this.profile = activity;
		this.scrollView = scrollView;		    
	}
	
       
	@Override
	public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {	
		// Integer division: scrollY 301 gives 150. The alpha expression (300 - 150) / 300 is 0.5,
		// and it reaches 0 at scrollY 600.
		scrollOffset = scrollView.getScrollY() / 2;
		
		ViewHelper.setY(profile.profileImage,-scrollOffset);
		ViewHelper.setAlpha(profile.profileImage,(300f - scrollOffset)/ 300f);
	}
}
