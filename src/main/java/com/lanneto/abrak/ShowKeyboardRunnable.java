/*
 * Focuses the chat activity's search input, then asks the input method manager to show the soft
 * keyboard for it with SHOW_IMPLICIT. Focus comes first because the keyboard is shown for the
 * focused field.
 */
package com.lanneto.abrak;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final ChatMainActivity activity;

    ShowKeyboardRunnable(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchInput.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(activity.searchInput,
                InputMethodManager.SHOW_IMPLICIT);
    }
}
