/*
 * Focuses the forward screen's search field and asks the input method to show the soft keyboard
 * for it. Focus is requested first because the keyboard is shown for the view that holds focus.
 */
package com.taltadex.abrakchat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable
{
    final ForwardActivity activity;

    ShowKeyboardRunnable(ForwardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request that the input method may ignore.
        imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
