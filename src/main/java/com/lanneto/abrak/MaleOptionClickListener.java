package com.lanneto.abrak;

import android.view.View;

class MaleOptionClickListener implements View.OnClickListener {
	
	final SignInActivity activity;
	
	MaleOptionClickListener(SignInActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View view) {
		// Keeps the two toggles mutually exclusive: male checked, female cleared.
		activity.boyToggle.setChecked(true);
		activity.girlToggle.setChecked(false);
	}	
}
