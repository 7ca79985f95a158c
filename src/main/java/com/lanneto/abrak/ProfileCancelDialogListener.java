/*
 * Click listener for a profile dialog choice; onClick is empty, so choosing it changes no activity
 * state.
 */
package com.lanneto.abrak;

import android.content.DialogInterface;

class ProfileCancelDialogListener implements DialogInterface.OnClickListener {
	final ProfileActivity profile;

	ProfileCancelDialogListener(ProfileActivity activity) {
		super();
		this.profile = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		
	}
}
