/*
 * Copies the checkbox state into AppSettings.vibrateEnabled and saves the settings on each change,
 * so the value is kept without a separate save step.
 */
package com.lanneto.abrak;

import android.widget.CompoundButton;

import com.lanneto.classes.AppSettings;

class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener{
	final SettingsActivity activity;
	
	VibrateToggleListener(SettingsActivity a){
		super();
		activity = a;
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppSettings.getInstance(activity.context).vibrateEnabled = isChecked;
		AppSettings.getInstance(activity.context).Save(activity.context);
	}
}
