package com.taltadex.managers;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typeface, loaded once from assets (the font HelpOverlayService also loads).
 */
public class FontManager {
	static Typeface typeface = null;

	public static Typeface getTypeface(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "Mj_Liner Print-out.ttf");
		}
		return typeface;
	}

	public static Typeface getDefaultTypeface(Context context) {
		return getTypeface(context);
	}
}
