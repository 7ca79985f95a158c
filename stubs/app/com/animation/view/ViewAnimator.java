package com.animation.view;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

/** Thin class: NineOldAndroids 2.4.0 ViewPropertyAnimator under another name; hands on the real one. */
public class ViewAnimator {

	public static ViewPropertyAnimator animate(View view) {
		return ViewPropertyAnimator.animate(view);
	}
}
