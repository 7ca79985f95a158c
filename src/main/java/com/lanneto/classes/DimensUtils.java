/*
 * Static helpers used across the app. They convert dp to pixels with the system display density,
 * derive a variant image path, read and write ints, booleans and strings in one private
 * SharedPreferences file, show or hide a view together with its direct children, and zero-pad
 * numbers. Three public string arrays are also kept here. Every save commits synchronously, and
 * every load returns the given default when the key is missing.
 */
package com.lanneto.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class DimensUtils {

	public static String[] choicesA = { "\u062e\u0627\u0644\u06cc", "\u067e\u0633\u0631", "\u062f\u062e\u062a\u0631" };
	public static String[] choicesB = { "\u062e\u0627\u0644\u06cc", "\u062a\u0647\u0631\u0627\u0646", "\u062e\u0648\u06cc",
			"\u062a\u0628\u0631\u06cc\u0632" };
	public static String[] choicesC = { "\u062e\u0627\u0644\u06cc", "\u0633\u06cc\u06a9\u0644",
			"\u062f\u06cc\u067e\u0644\u0645", "\u06a9\u0627\u0631\u0634\u0646\u0627\u0633\u06cc",
			"\u06a9\u0627\u0631\u0634\u0646\u0627\u0633\u06cc \u0627\u0631\u0634\u062f",
			"\u062f\u06a9\u062a\u0631\u0627" };

	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		// The result is truncated rather than rounded: at density 1.5, 3 dp gives 4.5, which
		// becomes 4.
		int px = (int) (dp * (displayMetrics.density));
		return px;
	}

	/**
	 * The path is split on slashes and rebuilt with Big- inserted before the last segment, so
	 * a/b/pic.jpg becomes a/b/Big-pic.jpg. split drops a trailing empty segment, so a/b/ becomes
	 * a/Big-b.
	 */
	public static String thumbnailPath(String path) {
		String result = "";
		String[] path2 = path.split("/");
		for (int i = 0; i < path2.length - 1; i++) {
			result += path2[i] + "/";
		}
		return result + "Big-" + path2[path2.length - 1];
	}

	public static void saveInt(Context con, String paramName, int paramValue) {
		SharedPreferences.Editor speEditor = con.getSharedPreferences(
				"com.lanneto.abrak.UsingPreferences_preferences",
				Context.MODE_PRIVATE).edit();
		speEditor.putInt(paramName, paramValue);
		// commit writes synchronously and returns only once the value is stored.
		speEditor.commit();
	}

	public static void saveString(Context con, String paramName,
			String paramValue) {
		SharedPreferences.Editor speEditor = con.getSharedPreferences(
				"com.lanneto.abrak.UsingPreferences_preferences",
				Context.MODE_PRIVATE).edit();
		speEditor.putString(paramName, paramValue);
		speEditor.commit();
	}

	public static void saveBoolean(Context con, String paramName,
			boolean paramValue) {
		SharedPreferences.Editor speEditor = con.getSharedPreferences(
				"com.lanneto.abrak.UsingPreferences_preferences",
				Context.MODE_PRIVATE).edit();
		speEditor.putBoolean(paramName, paramValue);
		speEditor.commit();
	}

	public static void setChildrenVisibility(View targetView, int visibility) {
		// targetView must be a ViewGroup or the cast throws. Only direct children change, not
		// deeper descendants.
		for (int i = 0; i < ((ViewGroup) targetView).getChildCount(); i++) {
			((ViewGroup) targetView).getChildAt(i).setVisibility(visibility);
		}
		targetView.setVisibility(visibility);
	}

	public static int loadInt(Context con, String paramName, int defaultValue) {
		return (con.getSharedPreferences(
				"com.lanneto.abrak.UsingPreferences_preferences",
				Context.MODE_PRIVATE).getInt(paramName, defaultValue));
	}

	public static Boolean loadBoolean(Context con, String paramName,
			boolean defaultValue) {
		return (con.getSharedPreferences(
				"com.lanneto.abrak.UsingPreferences_preferences",
				Context.MODE_PRIVATE).getBoolean(paramName, defaultValue));
	}

	public static String loadString(Context con, String paramName,
			String defaultValue) {
		return (con.getSharedPreferences(
				"com.lanneto.abrak.UsingPreferences_preferences",
				Context.MODE_PRIVATE).getString(paramName, defaultValue));
	}

	public static String twoDigits(int i) {
		// Values below 10 get a leading zero, so 7 gives 07 and 12 stays 12. A negative value also
		// gets the zero, so -3 gives 0-3.
		return (i < 10) ? "0" + i : "" + i;
	}
}
