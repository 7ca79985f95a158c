/*
 * Copies the checkbox state into AppSettings.soundEnabled and saves the settings on each change,
 * so the value is kept without a separate save step.
 */
package com.lanneto.abrak;

import android.widget.CompoundButton;

import com.lanneto.classes.AppSettings;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener{
	final SettingsActivity activity;
	
	SoundToggleListener(SettingsActivity a){
		super();
		activity = a;
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppSettings.getInstance(activity.context).soundEnabled = isChecked;
		AppSettings.getInstance(activity.context).Save(activity.context);
	}
}
