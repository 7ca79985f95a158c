/*
 * On a dialog click, disables the profile's block button and sets its text. It then starts
 * BlockUserTask if the profile is not blocked, or UnblockAccountTask if it already is.
 */
package com.lanneto.abrak;

import android.content.DialogInterface;

class ProfileBlockDialogListener implements DialogInterface.OnClickListener {
	final ProfileActivity profile;

	ProfileBlockDialogListener(ProfileActivity activity) {
		super();
		this.profile = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {			
		profile.blockButton.setEnabled(false);
		
		if(!profile.profile.isBlocked)
		{
			profile.blockButton.setText("صبر کن...");
			(new BlockUserTask(profile,profile.context)).execute(new String[0]);
		}
		else{
			profile.blockButton.setText("صبر کن...");
			(new UnblockAccountTask(profile,profile.context)).execute(new String[0]);
		}		
	}
}
