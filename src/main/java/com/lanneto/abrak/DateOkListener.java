/*
 * When the date dialog's OK is pressed, converts the picker's date to Jalali and stores it in the
 * activity's referrer field with a fixed midnight time. It also shows the picker's string on the
 * button.
 */
package com.lanneto.abrak;

import android.content.DialogInterface;
import android.widget.Button;

import com.lanneto.Managers.DateConverter;
import com.lanneto.classes.DatePickerView;

class DateOkListener implements DialogInterface.OnClickListener {
	
	final SignInActivity activity;
	
	private final DatePickerView dateSource;
	private final Button button;
		
	DateOkListener(SignInActivity context, DatePickerView picker, Button dateButton) {
		activity = context;
		dateSource = picker;
		button = dateButton;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The picker string is split on "/" and its three parts are passed in order; fewer than
		// three parts throws ArrayIndexOutOfBoundsException.
		String[] array = dateSource.getDateString().split("/");			
		int[] jalaliDate = new DateConverter().gregorianToJalali(array[0], array[1], array[2]);

		// The converter's result is reordered as elements 1/2/0, so a result of {1370, 5, 12}
		// gives "5/12/1370 12:00:00 AM".
		activity.referrer = (jalaliDate[1] + "/" + jalaliDate[2] + "/" + jalaliDate[0] + " 12:00:00 AM");
		button.setText(dateSource.getDateString());
	}	
}
