/*
 * Enables or disables the sound and vibrate checkboxes together with the switch, and stores its
 * state as notificationEnabled, saving after each change. The values of the two checkboxes are
 * left untouched.
 */
package com.lanneto.abrak;

import android.widget.CompoundButton;

import com.lanneto.classes.AppSettings;

class RelatedOptionsToggleListener implements CompoundButton.OnCheckedChangeListener{
	final SettingsActivity activity;
	
	RelatedOptionsToggleListener(SettingsActivity a){
		super();
		activity = a;
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.soundBox.setEnabled(isChecked);
		activity.vibrateBox.setEnabled(isChecked);
		AppSettings.getInstance(activity.context).notificationEnabled = isChecked;
		AppSettings.getInstance(activity.context).Save(activity.context);
	}
}
