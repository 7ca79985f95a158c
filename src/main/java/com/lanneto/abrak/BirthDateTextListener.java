/*
 * Copies the date picker's current date onto a TextView whenever the picker reports a change.
 */
package com.lanneto.abrak;

import android.widget.TextView;

import com.lanneto.classes.DatePickerView;
import com.lanneto.classes.OnDateChangedListener;

class BirthDateTextListener implements OnDateChangedListener {
	
	final SignInActivity activity;
	
	private final TextView label;
	private final DatePickerView dateSource;
	
	BirthDateTextListener(SignInActivity context, TextView viewToChange, DatePickerView source) {
		activity = context;
		label = viewToChange;
		dateSource = source;
	}

	/**
	 * The passed dateString is ignored; the label is refreshed from the picker's own
	 * getDateString, so it shows whatever the picker currently holds.
	 */
	@Override
	public void onDateChanged(String dateString) {
		label.setText(dateSource.getDateString());
	}
}
