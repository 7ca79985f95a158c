package com.lanneto.classes;

import android.widget.TextView;

//each item in the wrapping list view has a viewholder which shows
//the label of that item on user interface
class ViewHolder{
    final DatePickerView picker;
	/**
	 * Set once when the row is inflated and reused whenever the row is recycled.
	 */
	public TextView label;

	ViewHolder(DatePickerView picker) {
		this.picker = picker;
	}
}
