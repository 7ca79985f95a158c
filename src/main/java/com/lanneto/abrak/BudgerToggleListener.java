/*
 * Stores the switch's checked state as budgerEnabled in the shared AppSettings instance and saves
 * the settings right away, so each toggle is kept without a separate save step.
 */
package com.lanneto.abrak;

import android.widget.CompoundButton;

import com.lanneto.classes.AppSettings;

class BudgerToggleListener implements CompoundButton.OnCheckedChangeListener{
	final SettingsActivity activity;
	
	BudgerToggleListener(SettingsActivity a){
		super();
		activity = a;
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppSettings.getInstance(activity.context).budgerEnabled = isChecked;
		AppSettings.getInstance(activity.context).Save(activity.context);
	}
}
