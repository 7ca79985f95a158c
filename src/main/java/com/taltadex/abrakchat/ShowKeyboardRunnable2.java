/*
 * Focuses the activity's search input and asks the input method manager to show the soft keyboard
 * for it.
 */
package com.taltadex.abrakchat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable2 implements Runnable {
	final SelectContactActivity activity;

	ShowKeyboardRunnable2(SelectContactActivity selectContactActivity) {
		activity = selectContactActivity;
	}

	public void run() {
		// Focus comes first because showSoftInput acts on the view that holds the focus.
		activity.searchInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.searchInput, InputMethodManager.SHOW_IMPLICIT);
	}
}
