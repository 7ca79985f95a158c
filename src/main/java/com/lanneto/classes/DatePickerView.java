/*
 * Builds a year/month/day picker from three lists padded with blank rows, scrolled so the chosen
 * value sits one row below the top. ScrollTask writes the value a drag lands on into these fields.
 * refreshLists then re-derives the allowed ranges through clampSelection, rebuilds only the lists
 * whose bounds moved, queues a ScrollRestoreTask to realign all three lists, and sends the date
 * string to the listener. The two-argument constructor must be used, because setDate and
 * refreshLists need the views and adapters it binds.
 */
package com.lanneto.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lanneto.Managers.DateConverter;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.List;

public class DatePickerView {
	private OnDateChangedListener listener;
	int minYear = 1300, maxYear = 1384, minMonth = 1, maxMonth = 12, minDay = 1, maxDay = 31;
	int year = minYear, month = minMonth, day = minDay;
	int yearShift = 0, monthShift = 0, dayShift = 0;
	int yearPad = 0, monthPad = 0, dayPad = 0;
	int defaultYear = 1370;
	int monthLimit = 8, dayLimit = 8;
	List yearItems = new ArrayList(), monthItems = new ArrayList(),dayItems = new ArrayList();
	View root;
	LayoutInflater inflater;
	ListView yearList,monthList,dayList;
	DateItemAdapter yearAdapter, monthAdapter, dayAdapter;
	Context context;
	/**
	 * Static, so every picker shares it; clampSelection rewrites the last entry to 30 or 29 for
	 * the current year.
	 */
	static  int[] daysInMonth = {31, 31, 31, 31, 31, 31, 30,30,30,30,30,29};
	public DatePickerView() {
	}
	
	public DatePickerView(View root, Context context) {
		super();
		this.context = context;
		this.root = root;
		inflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initLists();
		bindViews();
	}
	private void scheduleScrollSync(){
		new ScrollRestoreTask(this).execute();
	}
	
	private void clampSelection() {
		if(isLeapYear(year))
			daysInMonth[11] = 30;
		else
			daysInMonth[11] = 29;
		maxDay = daysInMonth[month - 1];
		maxMonth = 12;
		if (year > maxYear) {
			year = maxYear;
		}
		// In the last year, months stop at monthLimit - monthPad (8 with the defaults), and in
		// that final month, days stop at dayLimit - dayPad.
		if (year == maxYear)
			maxMonth = monthLimit - monthPad;
		if (month > maxMonth) {
			month = maxMonth;
		}
		if (month == maxMonth && year == maxYear)
			maxDay = dayLimit - dayPad;
		
		//set minimum
		if (yearShift != 0 || monthShift != 0 || dayShift != 0) {
			// Lower bounds move only when a shift is non-zero. minYear then counts back yearShift
			// years from defaultYear, and the first year and month start at monthLimit -
			// monthShift and dayLimit - dayShift.
			minYear = defaultYear - yearShift;
			if (year < minYear) {
				year = minYear;
			}
			if (year == minYear)
				minMonth = monthLimit - monthShift;
			if (month < minMonth) {
				month = minMonth;
			}
			if (month == minMonth && year == minYear)
				minDay = dayLimit - dayShift;
			if (day < minDay) {
				day = minDay;
			}
		}
	}
	
	/**
	 * gets date selected on the date picker
	 * @return date in year/month/day format
	 */
	public String getDateString() {
		// Parts are not zero-padded, so month 7 and day 5 come out as 7/5 after the year.
		String y = "" + year, m = "" + month, d = "" + day;
		return "" + y + "" + "/" + m + "" + "/" + d + "";
	}
	/**
	 * Data change listener
	 * @param listener an interface implementation to detect data change
	 */
	public final void setListener(OnDateChangedListener listener) {
        this.listener = listener;
	}
	/**
	 * Sets data shown on date picker
	 * @param date the date string, converted before it is shown
	 */
	public void setDate(String date) {
		DateConverter x = new DateConverter();
		// convertDate's result must be slash-separated numbers; fewer than three parts falls back
		// to a fixed date, and a non-numeric part throws NumberFormatException.
		String dateJalali = x.convertDate(date);
		String[] dateParts = dateJalali.split("/");
		if (dateParts.length < 3) {
			year = 1368;
			month = 1;
			day = 21;
		}
		else {
			year = Integer.parseInt(dateParts[0]);
			month = Integer.parseInt(dateParts[1]);
			day = Integer.parseInt(dateParts[2]);
		}
		// Position p holds the value min - 1 + p, so selecting year - minYear puts year - 1 at the
		// top and the chosen year just below it.
		yearList.setSelection(year - minYear);
		monthList.setSelection(month - minMonth);
		dayList.setSelection(day - minDay);
		refreshLists();
	}
	/**
	 * Checks whether a Jalali year is leap or not
	 * @param year
	 * @return true if year is a leap year
	 */
	public boolean isLeapYear(int year) {
		return (year + 1) % 4 == 0;
	}
	/**
	 * Fills the lists initially
	 */
	void initLists() {
		clampSelection();

		yearItems.clear();monthItems.clear();dayItems.clear();
		
		// Each list runs from one below its minimum to two above its maximum, so days 1 to 31
		// become the strings 0 to 33; the adapter blanks the three extra rows.
		for (int i = minYear - 1; i <= maxYear + 2; i++)
			yearItems.add(""+ i);
		for(int i = minMonth - 1; i <= maxMonth + 2; i++)
			monthItems.add("" + i);
		for (int i = minDay - 1; i <= maxDay + 2; i++)
			dayItems.add("" + i);
		
	}
	/**
	 * synchronizes items after scrolling stops
	 */
	void refreshLists() {
		// The old bounds are saved so only lists whose range moved get rebuilt; moving from a
		// 31-day month to a 30-day one rebuilds the days as 0 to 32 and pulls day 31 back to 30.
		int maxDay_ = maxDay, maxMonth_ = maxMonth, maxYear_ = maxYear, minDay_ = minDay, minMonth_ = minMonth, minYear_ = minYear;
		clampSelection();
		if (maxYear_ != maxYear || minYear != minYear_) {
			yearItems.clear();
			for (int i = minYear - 1; i <= maxYear + 2; i++)
				yearItems.add("" + i);
			yearAdapter.notifyDataSetChanged();
			if (year > maxYear) {
				year = maxYear;
			}
		}
		if (maxMonth_ != maxMonth || minMonth_ != minMonth) {
			monthItems.clear();
			for (int i = minMonth - 1; i <= maxMonth + 2; i++)
				monthItems.add("" + i);
			monthAdapter.notifyDataSetChanged();
			if (month > maxMonth) {
				month = maxMonth;
			}
		}
		if (maxDay_ != maxDay || minDay_ != minDay) {
			dayItems.clear();
			for (int i = minDay - 1; i <= maxDay + 2; i++)
				dayItems.add("" + i);
			dayAdapter.notifyDataSetChanged();
			if (day > maxDay) {
				day = maxDay;
			}
		}
		scheduleScrollSync();
        if (listener != null)
	        listener.onDateChanged(getDateString());
	}
	/**
	 * Binds the list views to their adapters and scroll listener
	 */
	void bindViews(){
		yearList = (ListView) root.findViewById(R.id.lv_year);
		monthList = (ListView) root.findViewById(R.id.lv_month);
		dayList = (ListView) root.findViewById(R.id.lv_day);
		yearAdapter = new DateItemAdapter(this, context, 0, 0, yearItems);
		monthAdapter = new DateItemAdapter(this, context, 0, 0, monthItems);
		dayAdapter = new DateItemAdapter(this, context, 0, 0, dayItems);
		yearList.setAdapter(yearAdapter);
		monthList.setAdapter(monthAdapter);
		dayList.setAdapter(dayAdapter);
		
		final DatePickerScrollListener listener = new DatePickerScrollListener(this);
		
		yearList.setOnScrollListener(listener);
		monthList.setOnScrollListener(listener);
		dayList.setOnScrollListener(listener);
	}
	

}
