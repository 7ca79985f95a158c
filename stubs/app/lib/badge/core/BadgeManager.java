package lib.badge.core;

import android.content.Context;

/**
 * Stand-in for the launcher badge library (not served): the count shown on the app icon by the
 * device's launcher. There is no launcher to tell, so the last count is kept in badgeCount.
 */
public class BadgeManager {
	public static int badgeCount;

	public static void setBadgeCount(Context context, int count) throws BadgeException {
		badgeCount = count;
	}
}
