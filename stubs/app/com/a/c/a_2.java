package com.a.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Thin class: NineOldAndroids 2.4.0 ViewHelper under its shrunk name, handing each call on to the
 * real one.
 */
public class a_2 {

	public static float a(View view) {
		return ViewHelper.getAlpha(view);
	}

	public static float b(View view) {
		return ViewHelper.getX(view);
	}

	public static float c(View view) {
		return ViewHelper.getY(view);
	}

	public static void a(View view, float value) {
		ViewHelper.setAlpha(view, value);
	}

	public static void b(View view, float value) {
		ViewHelper.setPivotX(view, value);
	}

	public static void c(View view, float value) {
		ViewHelper.setPivotY(view, value);
	}

	public static void d(View view, float value) {
		ViewHelper.setRotation(view, value);
	}

	public static void e(View view, float value) {
		ViewHelper.setRotationX(view, value);
	}

	public static void f(View view, float value) {
		ViewHelper.setRotationY(view, value);
	}

	public static void g(View view, float value) {
		ViewHelper.setScaleX(view, value);
	}

	public static void h(View view, float value) {
		ViewHelper.setScaleY(view, value);
	}

	public static void i(View view, float value) {
		ViewHelper.setTranslationX(view, value);
	}

	public static void j(View view, float value) {
		ViewHelper.setTranslationY(view, value);
	}

	public static void k(View view, float value) {
		ViewHelper.setX(view, value);
	}

	public static void l(View view, float value) {
		ViewHelper.setY(view, value);
	}
}
