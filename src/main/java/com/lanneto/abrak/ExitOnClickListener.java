/*
 * Dialog button handler that finishes the chat activity whichever button is pressed, since which
 * is ignored.
 */
package com.lanneto.abrak;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
    final ChatMainActivity activity;

    ExitOnClickListener(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
