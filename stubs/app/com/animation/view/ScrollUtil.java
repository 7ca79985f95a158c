package com.animation.view;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/** Thin class: NineOldAndroids 2.4.0 ViewHelper under another name, handing each call on to it. */
public class ScrollUtil {

	public static float getTranslationY(View view) {
		return ViewHelper.getTranslationY(view);
	}

	public static void setAlpha(View view, float value) {
		ViewHelper.setAlpha(view, value);
	}

	public static void setRotation(View view, float value) {
		ViewHelper.setRotation(view, value);
	}

	public static void setScaleX(View view, float value) {
		ViewHelper.setScaleX(view, value);
	}

	public static void setScaleY(View view, float value) {
		ViewHelper.setScaleY(view, value);
	}

	public static void setTranslationX(View view, float value) {
		ViewHelper.setTranslationX(view, value);
	}

	public static void setTranslationY(View view, float value) {
		ViewHelper.setTranslationY(view, value);
	}

	public static void setX(View view, float value) {
		ViewHelper.setX(view, value);
	}

	public static void setY(View view, float value) {
		ViewHelper.setY(view, value);
	}
}
