/*
 * Enables the picture quality spinner only while the switch is on. Stores the switch state as
 * AppSettings.picsEnabled and saves after every change.
 */
package com.lanneto.abrak;

import android.widget.CompoundButton;

import com.lanneto.classes.AppSettings;

class PicsToggleListener implements CompoundButton.OnCheckedChangeListener{
	final SettingsActivity activity;
	
	PicsToggleListener(SettingsActivity a){
		super();
		activity = a;
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.picQualitySpinner.setEnabled(isChecked);
		AppSettings.getInstance(activity.context).picsEnabled = isChecked;
		AppSettings.getInstance(activity.context).Save(activity.context);
	}
}
