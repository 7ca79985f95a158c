/*
 * Saves the selected spinner position as AppSettings.picQuality and persists it on each selection.
 * The raw position index is what gets stored, so the order of the spinner items defines the stored
 * values.
 */
package com.lanneto.abrak;

import android.view.View;
import android.widget.AdapterView;

import com.lanneto.classes.AppSettings;

class FirstSpinnerListener implements AdapterView.OnItemSelectedListener {
	final SettingsActivity activity;

	FirstSpinnerListener(SettingsActivity a){
		super();
		activity = a;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		AppSettings.getInstance(activity.context).picQuality = pos;
		AppSettings.getInstance(activity.context).Save(activity.context);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
