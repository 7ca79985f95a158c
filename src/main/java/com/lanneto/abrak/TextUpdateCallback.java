/*
 * Date change listener that copies the picker's current date string into a text view on each
 * change, ignoring the string passed to the callback.
 */
package com.lanneto.abrak;

import android.widget.TextView;

import com.lanneto.classes.DatePickerView;
import com.lanneto.classes.OnDateChangedListener;

class TextUpdateCallback implements OnDateChangedListener {
    final EditProfileActivity activity;
    /**
     * Target text view and source picker, both fixed at construction.
     */
    private final TextView view;
    private final DatePickerView source;

    TextUpdateCallback(EditProfileActivity activity, TextView view, DatePickerView source) {
        this.activity = activity;
        this.view = view;
        this.source = source;
    }

    @Override
    public void onDateChanged(String d) {
        view.setText(source.getDateString());
    }
}
