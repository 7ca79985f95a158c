package com.lanneto.b;

import android.content.Context;

/**
 * The contest-page question of com.lanneto.util.AppUtils under the name this screen uses.
 */
public class AppUtils {

	public static boolean isLargeScreen(Context context) {
		return com.lanneto.util.AppUtils.isContestActive(context);
	}
}
