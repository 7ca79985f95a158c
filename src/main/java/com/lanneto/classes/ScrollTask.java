/*
 * Turns a list's resting first visible position into the picker's year, month or day, then snaps
 * that list and refreshes the picker. The background step writes the value into the picker,
 * clamped to the maximum, and returns the position to scroll to. The UI-thread step scrolls to it
 * and calls refreshLists.
 */
package com.lanneto.classes;

import android.os.AsyncTask;
import android.widget.ListView;

class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
	ListView list;
	final DatePickerView picker;
	ScrollTask(DatePickerView picker) {
		super();
		this.picker = picker;
	}
	protected Integer applyScroll(Integer... args) {
		if (args[1] == picker.yearList.getId()) {
			list = picker.yearList;
			// Position p maps to minYear + p, the value one row below the top; if minYear + 84 is
			// maxYear, a position of 86 is pulled back to 84.
			picker.year = args[0] + picker.minYear;
			if(picker.year > picker.maxYear) {
				picker.year = picker.maxYear;
				args[0] = picker.year - picker.minYear;
			}
		}
		if (args[1] == picker.monthList.getId()) {
			list = picker.monthList;
			picker.month = args[0] + picker.minMonth;
			if(picker.month > picker.maxMonth) {
				picker.month = picker.maxMonth;
				args[0] = picker.month - picker.minMonth;
			}
		}
		if (args[1] == picker.dayList.getId()) {
			list = picker.dayList;
			picker.day = args[0] + picker.minDay;
			if (picker.day > picker.maxDay) {
				picker.day = picker.maxDay;
				args[0] = picker.day - picker.minDay;
			}
		}
		try{
			Thread.sleep(30);
		}catch (InterruptedException e) {
				e.printStackTrace();
		}
		return args[0];
	}
	protected void finishScroll(Integer args) {
		list.smoothScrollToPosition(args);
		picker.refreshLists();
		super.onPostExecute(args);
	}
	@Override
	protected Integer doInBackground(Integer... args) {
		return applyScroll(args);
	}
	@Override
	 protected void onPostExecute(Integer result) {
		finishScroll(result);
	}
	
}
