/*
 * Selects the female option by checking girlToggle and unchecking boyToggle, so only one of the
 * pair stays checked.
 */
package com.lanneto.abrak;

import android.view.View;

class FemaleOptionClickListener implements View.OnClickListener {
	
	final SignInActivity activity;
	
	FemaleOptionClickListener(SignInActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View view) {
		activity.boyToggle.setChecked(false);
		activity.girlToggle.setChecked(true);
	}
}
