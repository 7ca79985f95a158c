package com.a.c;

import android.view.View;

/** Thin class: NineOldAndroids' ViewPropertyAnimator under its real name and shrunk package, same as c. */
public class ViewPropertyAnimator {

	public static c animate(View view) {
		return c.a(view);
	}
}
