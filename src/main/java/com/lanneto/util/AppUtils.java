package com.lanneto.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the contest page ("t", first of FieldSwitchActivity.pageKeys) and its two post fields
 * (t01, t02) are shown. Every screen that maps page titles to pageKeys asks the same question, so
 * they agree on the page order. The contest's buttons take a fourth row on the upload screen,
 * where the help tour points, so the contest is left out on screens of the small size class.
 */
public class AppUtils {

	public static boolean isContestActive(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	public static boolean isTrackEnabled(Context context) {
		return isContestActive(context);
	}
}
