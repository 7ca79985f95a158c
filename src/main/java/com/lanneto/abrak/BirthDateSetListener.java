/*
 * Dialog click handler that takes the picker's date, converts it with
 * DateConverter.gregorianToJalali and stores it on the profile, then writes the picker's own date
 * string onto the age button.
 */
package com.lanneto.abrak;

import android.content.DialogInterface;
import android.widget.Button;

import com.lanneto.Managers.DateConverter;
import com.lanneto.classes.DatePickerView;

class BirthDateSetListener implements DialogInterface.OnClickListener {
    final EditProfileActivity activity;
    private final DatePickerView dateSource;

    BirthDateSetListener(EditProfileActivity activity, DatePickerView dateSource) {
        this.activity = activity;
        this.dateSource = dateSource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The date string is split on "/" and its three parts are passed in order; fewer than
        // three parts would throw.
        String[] dateParts = dateSource.getDateString().split("/");
        int[] jalali = new DateConverter().gregorianToJalali(dateParts[0], dateParts[1], dateParts[2]);

        // Stored as converter results 1, 2 and 0 joined by "/", with a fixed midnight time
        // appended.
        activity.profile.birthDate = String.valueOf(jalali[1]) + "/" + jalali[2] + "/" + jalali[0] + " 12:00:00 AM";

        ((Button) activity.findViewById(R.id.btn_age)).setText(dateSource.getDateString());
    }
}
