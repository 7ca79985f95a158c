package com.lanneto.Managers;

import com.lanneto.classes.AppSettings;
import com.lanneto.classes.JalaliDateTime;

/**
 * Jalali (Persian) and Gregorian dates. The two converters carry each other's names, as the
 * callers use them: gregorianToJalali takes a Jalali date (the date picker's) and gives the
 * Gregorian one the server stores; jalaliToGregorian takes a Gregorian date (the server's or the
 * clock's) and gives the Jalali one shown. Both return {year, month, day}.
 */
public class DateConverter {

	public static int[] gregorianMonthLengths = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	static final int[] daysBeforeGregorianMonth = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };

	/**
	 * Jalali to Gregorian: 1394/1/1 gives {2015, 3, 21}.
	 */
	public int[] gregorianToJalali(String year, String month, String day) {
		int jy = Integer.parseInt(year) + 1595;
		int jm = Integer.parseInt(month);
		int jd = Integer.parseInt(day);
		// Days counted from a fixed epoch; a Jalali leap day falls 8 times in each 33 years.
		long days = -355668 + 365L * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + jd
				+ (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
		int gy = 400 * (int) (days / 146097);
		days %= 146097;
		if (days > 36524) {
			days--;
			gy += 100 * (int) (days / 36524);
			days %= 36524;
			if (days >= 365) days++;
		}
		gy += 4 * (int) (days / 1461);
		days %= 1461;
		if (days > 365) {
			gy += (int) ((days - 1) / 365);
			days = (days - 1) % 365;
		}
		int gd = (int) days + 1;
		boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
		int gm = 0;
		while (gd > gregorianMonthLengths[gm] + (gm == 1 && leap ? 1 : 0)) {
			gd -= gregorianMonthLengths[gm] + (gm == 1 && leap ? 1 : 0);
			gm++;
		}
		return new int[] { gy, gm + 1, gd };
	}

	/**
	 * Gregorian to Jalali: 2015/3/21 gives {1394, 1, 1}.
	 */
	public int[] jalaliToGregorian(String year, String month, String day) {
		int gy = Integer.parseInt(year);
		int gm = Integer.parseInt(month);
		int gd = Integer.parseInt(day);
		int gy2 = gm > 2 ? gy + 1 : gy;
		long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd
				+ daysBeforeGregorianMonth[gm - 1];
		int jy = -1595 + 33 * (int) (days / 12053);
		days %= 12053;
		jy += 4 * (int) (days / 1461);
		days %= 1461;
		if (days > 365) {
			jy += (int) ((days - 1) / 365);
			days = (days - 1) % 365;
		}
		// The first six Jalali months have 31 days, the next five 30, the last 29 or 30.
		if (days < 186) {
			return new int[] { jy, 1 + (int) (days / 31), 1 + (int) (days % 31) };
		}
		return new int[] { jy, 7 + (int) ((days - 186) / 30), 1 + (int) ((days - 186) % 30) };
	}

	/**
	 * A server date "M/D/YYYY ..." as the Jalali "Y/M/D". Text without a full date comes back as
	 * it is (the date picker then shows its default).
	 */
	public String convertDate(String date) {
		String[] parts = date.split(" ")[0].split("/");
		if (parts.length < 3) {
			return date;
		}
		int[] jalali = jalaliToGregorian(parts[2], parts[0], parts[1]);
		return jalali[0] + "/" + jalali[1] + "/" + jalali[2];
	}

	/**
	 * A server date for display: the exact Jalali date when the "exact date" setting (dateMode 1)
	 * is on, otherwise how long ago it was.
	 */
	public String formatDate(String date) {
		if (AppSettings.instance != null && AppSettings.instance.dateMode == 1) {
			return convertDate(date);
		}
		return new JalaliDateTime(date).timeUntil();
	}
}
