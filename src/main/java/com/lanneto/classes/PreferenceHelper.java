package com.lanneto.classes;

import android.content.Context;
import android.view.View;

/**
 * DimensUtils under the name most callers use (same preferences file and methods), plus the
 * put/get names some callers use for the same calls.
 */
public class PreferenceHelper extends DimensUtils {

	public static void putString(Context con, String paramName, String paramValue) {
		saveString(con, paramName, paramValue);
	}

	public static String getString(Context con, String paramName, String defaultValue) {
		return loadString(con, paramName, defaultValue);
	}

	public static void putBoolean(Context con, String paramName, boolean paramValue) {
		saveBoolean(con, paramName, paramValue);
	}

	public static Boolean getBoolean(Context con, String paramName, boolean defaultValue) {
		return loadBoolean(con, paramName, defaultValue);
	}

	public static void setVisibility(View targetView, int visibility) {
		setChildrenVisibility(targetView, visibility);
	}
}
