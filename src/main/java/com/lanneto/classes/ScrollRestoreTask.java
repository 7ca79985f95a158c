/*
 * Waits 80 ms off the UI thread, then re-selects the year, month and day rows from the picker's
 * fields, so the lists line up again after refreshLists rebuilt their items.
 */
package com.lanneto.classes;

import android.os.AsyncTask;

class ScrollRestoreTask extends AsyncTask<Integer, Integer, Integer> {
	final DatePickerView picker;
	ScrollRestoreTask(DatePickerView picker) {
		super();
		this.picker = picker;
	}
	protected Integer waitBriefly(Integer... args) {
		try{
			Thread.sleep(80);
		}catch (InterruptedException e) {
				e.printStackTrace();
		}
		 
		return null;
	}
	protected void restoreSelection(Integer args) {
		picker.yearList.setSelection(picker.year - picker.minYear);
		picker.monthList.setSelection(picker.month - picker.minMonth);
		picker.dayList.setSelection(picker.day - picker.minDay);
		super.onPostExecute(args);
	}
	@Override
	protected Integer doInBackground(Integer... args) {
		return waitBriefly(args);
	}
	@Override
	 protected void onPostExecute(Integer result) {
		restoreSelection(result);
	}
	
}
