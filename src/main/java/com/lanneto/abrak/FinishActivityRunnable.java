/*
 * Finishes the upload activity, then replaces the exit transition with no animation for the next
 * screen and a fade-out for this one.
 */
package com.lanneto.abrak;

class FinishActivityRunnable implements Runnable {
    final UploadPostNewActivity activity;

    FinishActivityRunnable(UploadPostNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        activity.overridePendingTransition(R.anim.none, android.R.anim.fade_out);
    }
}
