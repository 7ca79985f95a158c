/*
 * When the dialog's button is clicked, copies five booleans from the selections array into the
 * AppSettings notification flags and then saves the settings once.
 */
package com.lanneto.abrak;

import android.content.DialogInterface;

import com.lanneto.classes.AppSettings;

class ConfirmSelectionListener implements DialogInterface.OnClickListener {
	private final boolean[] selections;
	final SettingsActivity activity;

	ConfirmSelectionListener(SettingsActivity a, final boolean[] s) {
		super();
		// Only the array reference is kept, so any changes made to that array after construction
		// are read at click time. The array needs at least five entries, or onClick throws.
		selections = s;
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSettings.getInstance(activity.context).likeNotifEnabled = selections[0];
		AppSettings.getInstance(activity.context).cmntNotifEnabled = selections[1];
		AppSettings.getInstance(activity.context).followNotifEnabled = selections[2];
		AppSettings.getInstance(activity.context).cmntReplyOwnerNotifEnabled = selections[3];
		AppSettings.getInstance(activity.context).cmntReplyNotifEnabled = selections[4];
		AppSettings.getInstance(activity.context).Save(activity.context);
	}
}
