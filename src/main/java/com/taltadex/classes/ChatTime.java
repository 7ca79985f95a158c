/*
 * Holds a date and time as plain fields and converts it between a "month/day/year h:m:s AM|PM"
 * string, the device clock and display text. The string constructor reads what toFullString
 * writes, and now() reads the current time. The format methods compare against now() to choose
 * between the time only, a day word, or a full date.
 */
package com.taltadex.classes;

import android.text.format.Time;

import com.taltadex.managers.AppUtils;
import com.lanneto.Managers.DateConverter;

public class ChatTime 
{
	/**
	 * Shared by every now() call, which resets it to the current moment before reading it.
	 */
	public static Time sharedTime = new Time(Time.getCurrentTimezone());
	
	/**
	 * These values stay when the input has no "/" or parsing fails early.
	 */
	int year = 2014;
	int month = 7;
	int day = 12;
	int hour = 13;
	int minute = 14;
	int second = 20;
	
	
	public ChatTime() {
		
	}
	
	/**
	 * "7/12/2014 1:14:20 PM" splits into "7", "12" and "2014 1:14:20 PM"; the last part gives year
	 * 2014 and time 1:14:20, and the PM check raises hour 1 to 13. Fields parsed before an error
	 * keep their new values, the rest keep the defaults.
	 */
	public ChatTime(String format) {
		try {
			if (format.contains("/")) {
				String[] parts = format.split("/");
                String[] parts2 = parts[2].split(" ");
                parts[2] = parts2[0];

                year = Integer.parseInt(parts[2]);
                month = Integer.parseInt(parts[0]);
                day = Integer.parseInt(parts[1]);

                String[] timeParts = parts2[1].split(":");
                hour = Integer.parseInt(timeParts[0]);
                minute = Integer.parseInt(timeParts[1]);
                second = Integer.parseInt(timeParts[2]);

                // Hours below 12 gain 12, so 1 becomes 13 and 0 becomes 12, while 12 stays 12.
                if (format.contains("PM") || format.contains("\u00d8\u00a8")) {
                    if (hour < 12) {
                        hour += 12;
                    }
                }
                // Hours of 12 or more lose 12, so "12:05:00 AM" becomes 0:05.
                if (format.contains("AM") || format.contains("\u00d9\u201a")) {
                    if (hour >= 12) {
                        hour -= 12;
                    }
                }
			}
		}
		catch (Exception ex) {
			// skip on errors
		}
	}
	
	public static ChatTime now() {
        ChatTime moment = new ChatTime();

        sharedTime.setToNow();
        // format2445 gives e.g. "20140712T131420": a fixed-width date before the T and a
        // fixed-width time after it, read by substring.
        String format = sharedTime.format2445();
        String[] formatParts = format.split("T");

        moment.year = Integer.parseInt(formatParts[0].substring(0, 4));
        moment.month = Integer.parseInt(formatParts[0].substring(4, 6));
        moment.day = Integer.parseInt(formatParts[0].substring(6, 8));
        moment.hour = Integer.parseInt(formatParts[1].substring(0, 2));
        moment.minute = Integer.parseInt(formatParts[1].substring(2, 4));
        moment.second = Integer.parseInt(formatParts[1].substring(4, 6));

        return moment;
    }

    public String formatTime() {
        String timeText = AppUtils.twoDigits(hour) + ":" + AppUtils.twoDigits(minute);
        return timeText;
    }

    public String formatDate() {
        String dateText = year + "/" + month + "/" + day;
        return dateText;
    }

    public String formatRelativeDay() {
        String dateText;

        ChatTime moment = ChatTime.now();
        // Yesterday and the day before are matched only within the same month and year; other
        // dates fall through to the full-date branch.
        if (moment.day == day && moment.month == month && moment.year == year) {
            // Today
            dateText = "\u0627\u0645\u0631\u0648\u0632";
        } else if (moment.day - 1 == day && moment.month == month && moment.year == year) {
            // Yesterday
            dateText = "\u062f\u06cc\u0631\u0648\u0632";
        } else if (moment.day - 2 == day && moment.month == month && moment.year == year) {
            // Pre-yesterday
        	dateText = "\u067e\u0631\u06cc\u0631\u0648\u0632";
        } else {
            // Other days
            int[] jDate = new DateConverter().jalaliToGregorian(year + "", month + "", day + "");

            dateText = jDate[0] + "/" + jDate[1] + "/" + jDate[2];
        }

        return dateText;
    }

    public String formatDateTime() {
        String fullText;

        ChatTime moment = ChatTime.now();
        if (moment.day == day && moment.month == month && moment.year == year) {
            // Today
            fullText = formatTime();
        } else {
            // Other days
            fullText = formatRelativeDay() + " " + formatTime();
        }

        return fullText;
    }

    /**
     * Hour 0 prints as "0 ... AM", 12 as "12 ... PM" and 13 as "1 ... PM"; minute and second are
     * not padded, e.g. "7/12/2014 1:5:3 PM", which the string constructor still parses.
     */
    public String toFullString() {
        String amPm = "AM";
        int timeHour = hour;

        if (timeHour == 12) {
            amPm = "PM";
        }
        if (timeHour > 12) {
            timeHour -= 12;
            amPm = "PM";
        }

        String fullText = month + "/" + day + "/" + year + " " + timeHour + ":" + minute + ":" + second + " " + amPm;
        return fullText;
    }
}
