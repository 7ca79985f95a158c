/*
 * Holds a date and time of day, built either from the device clock or from a slash-and-colon
 * string, and renders timeUntil as a relative phrase measured against now(). A string without a
 * slash leaves the field defaults in place.
 */
package com.lanneto.classes;

import android.text.format.Time;

import com.lanneto.Managers.DateConverter;

public class JalaliDateTime {
	public static Time currentTime = new Time(Time.getCurrentTimezone());
	int year = 2014, month = 7, day = 12, hour = 13, minute = 14, second = 20;
	public JalaliDateTime() {
		
	}
	public static JalaliDateTime now() {
		JalaliDateTime result = new JalaliDateTime();
		currentTime.setToNow();
		// format2445 gives a compact yyyyMMddTHHmmss form, so the digits before T are sliced into
		// year, month and day and the digits after it into hour, minute and second.
		String[] datetime = currentTime.format2445().split("T");
		result.year = Integer.parseInt(datetime[0].substring(0, 4));
		result.month = Integer.parseInt(datetime[0].substring(4, 6));
		result.day = Integer.parseInt(datetime[0].substring(6, 8));
		
		result.hour = Integer.parseInt(datetime[1].substring(0, 2));
		result.minute = Integer.parseInt(datetime[1].substring(2, 4));
		result.second = Integer.parseInt(datetime[1].substring(4, 6));
		
		return result;
	}
	public String timeUntil() {
		JalaliDateTime now = JalaliDateTime.now();
		String result = "";
		// When the years differ, the result is the stored date passed through jalaliToGregorian
		// and printed as three slash-separated numbers.
		if (year != now.year) {
			DateConverter dt = new DateConverter();
			int[] x = dt.jalaliToGregorian("" + year, "" +  month, "" + day);
			result = x[0] + "/" + x[1] + "/" +x[2];
			
		}
		else if (year > now.year) {
			result = "...";
		}
		else if ((now.month - month == 1 && now.day >= day) || now.month - month > 1){//month changed
			result = (now.month - month) + " ماه پیش";
		}
		else if (day != now.day) {//day changed
			switch (now.day - day) {
				case 1 : result = "دیروز "; break;
				case 2: result = "پریروز";break;
				// A negative difference wraps by the stored month's length: stored day 30 of a
				// 31-day month with now on day 2 gives 2 - 30 + 31 = 3.
				default: result = now.day - day > 0 ? (now.day - day) + " روز پیش" : (now.day - day + DateConverter.gregorianMonthLengths[month - 1]) + " روز پیش";
			}
		}
		else if ((now.hour - hour == 1 && now.minute >= minute) || now.hour - hour > 1) {
			switch (now.hour - hour) {
			case 1: result = "یک ساعت پیش";break;
			default: result = (now.hour - hour) + " ساعت پیش";
			}
		}
		else if (minute != now.minute) {
			switch (now.minute - minute) {
			case 1 : result = " یک دقیقه پیش" ; break;
			// Minutes wrap by 60 the same way: stored 58 and now 3 gives 5.
			default: result = now.minute - minute > 0 ? (now.minute - minute) + " دقیقه پیش" : (now.minute - minute + 60) + " دقیقه پیش";
			}
		}
		else{
			result = "همین الان";
		}
		
		return result;
	}
	public JalaliDateTime(String datetimeString) {
		if(datetimeString.contains("/")) {
			String[] a = datetimeString.split("/");
			String[] b = a[2].split(" ");
			a[2] = b[0];
			year = Integer.parseInt(a[2]);
			month = Integer.parseInt(a[0]);
			day = Integer.parseInt(a[1]);
			String[] c = b[1].split(":");
			hour = Integer.parseInt(c[0]);
			minute = Integer.parseInt(c[1]);
			second = Integer.parseInt(c[2]);
			// The string is read as month/day/year then h:m:s; hour 1 with PM or its marker
			// character becomes 13, and 12 with AM becomes 0.
			if ((datetimeString.contains("PM") || datetimeString.contains("ب")) && hour < 12)
				hour = hour + 12;
			if ((datetimeString.contains("AM")|| datetimeString.contains("ق"))&& hour >= 12)
				hour = hour - 12;
		}
	}
}
