/*
 * Sleeps for the given delay plus 1400 ms, then records the top of the window's visible display
 * frame in a static field of the upload activity. After that it broadcasts the help action with
 * message "show1". The sleep blocks its thread for the whole wait, so it must not run on the main
 * thread.
 */
package com.lanneto.abrak;

import android.content.Intent;
import android.graphics.Rect;
import android.view.Display;
import android.view.Window;

class DelayedHelpRunnable implements Runnable {
    final UploadPostNewActivity activity;
    private final int delayMs;

    DelayedHelpRunnable(UploadPostNewActivity activity, int delayMs) {
        this.activity = activity;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMs + 900 + 500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Rect rect = new Rect();
        Window window = activity.getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        // rect.top of the visible frame becomes the shared defaultLimit for that activity.
        UploadPostNewActivity.defaultLimit = rect.top;

        Intent intent = new Intent();
        intent.setAction("com.taltadex.Abrak.Help");
        intent.putExtra("message", "show1");
        activity.sendBroadcast(intent);
    }
}
