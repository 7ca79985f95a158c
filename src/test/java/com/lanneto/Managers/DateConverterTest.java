package com.lanneto.Managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Jalali/Gregorian conversion on known dates, in the direction each method is used: server and
 * clock dates are shown as Jalali, the date picker's Jalali date goes to the server as Gregorian.
 */
public class DateConverterTest {
	final DateConverter converter = new DateConverter();

	@Test
	public void gregorianDatesShowAsJalali() {
		assertArrayEquals(new int[] { 1394, 1, 1 }, converter.jalaliToGregorian("2015", "3", "21"));
		// the 30th of Esfand exists only in a Jalali leap year
		assertArrayEquals(new int[] { 1403, 12, 30 }, converter.jalaliToGregorian("2025", "3", "20"));
		assertEquals("1393/4/21", converter.convertDate("7/12/2014 1:14:20 PM"));
	}

	@Test
	public void pickedJalaliDatesGoToTheServerAsGregorian() {
		assertArrayEquals(new int[] { 2024, 3, 20 }, converter.gregorianToJalali("1403", "1", "1"));
		assertArrayEquals(new int[] { 2000, 2, 29 }, converter.gregorianToJalali("1378", "12", "10"));
	}
}
