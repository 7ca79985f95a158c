package com.lanneto.abrak;

import android.view.View;

class ProfileHideAnimatorListener implements com.a.a.b_2{
	final ProfileActivity profile;

	ProfileHideAnimatorListener(ProfileActivity activity) {
		super();
		this.profile = activity;
	}

	@Override
	public void a(com.a.a.a_2 animator) {
		
	}

	@Override
	public void b(com.a.a.a_2 animator) {
		
	}

	/**
	 * This is the only callback with a body. It clears loadingView's animation and hides the view.
	 */
	@Override
	public void c(com.a.a.a_2 animator) {						
		profile.loadingView.setAnimation(null);
		profile.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void d(com.a.a.a_2 animator) {
		
	}
}
