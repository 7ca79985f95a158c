/*
 * DatePickerView calls this with its year/month/day string after each refresh.
 */
package com.lanneto.classes;

public interface OnDateChangedListener {
    public void onDateChanged(String date);
}
