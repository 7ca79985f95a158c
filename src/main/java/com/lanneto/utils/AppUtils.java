package com.lanneto.utils;

import android.content.Context;

/**
 * The contest-page question of com.lanneto.util.AppUtils under the names these screens use.
 */
public class AppUtils {

	public static boolean hasExtraField(Context context) {
		return com.lanneto.util.AppUtils.isContestActive(context);
	}

	public static boolean isSpecialFieldShown(Context context) {
		return com.lanneto.util.AppUtils.isContestActive(context);
	}
}
