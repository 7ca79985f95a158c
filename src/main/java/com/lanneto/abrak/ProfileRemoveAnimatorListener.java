package com.lanneto.abrak;

import android.view.View;

class ProfileRemoveAnimatorListener implements com.a.a.b_2{
	final ProfileActivity profile;

	ProfileRemoveAnimatorListener(ProfileActivity activity) {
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
	 * This is the only callback with a body; it hides profileMoreView.
	 */
	@Override
	public void c(com.a.a.a_2 animator) {
		profile.profileMoreView.setVisibility(View.GONE);
	}

	@Override
	public void d(com.a.a.a_2 animator) {
		
	}
}
