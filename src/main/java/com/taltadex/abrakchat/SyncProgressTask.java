/*
 * Animates the sync screen's percentage. A background loop moves a float toward
 * SyncActivity.counter and publishes the rounded value; the main-thread update shows it as text
 * and picks a matching loading frame.
 */
package com.taltadex.abrakchat;

import android.os.AsyncTask;

import com.taltadex.managers.AppUtils;

public class SyncProgressTask extends AsyncTask {
    final SyncActivity activity;
    float progress = 0f;

    public SyncProgressTask(SyncActivity activity) {
        super();
        this.activity = activity;
    }

    protected Integer runProgress(Integer... params) {
        // Loops while activity.loaded is true, stepping with AppUtils.lerp at factor 0.006 and
        // sleeping 1 ms between steps. Rounding means a progress of 42.5 is published as 43.
        while (activity.loaded) {
            progress = AppUtils.lerp(progress, activity.counter, 0.006f);

            publishProgress(new Integer[]{Math.round(progress)});
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs on the main thread through onProgressUpdate, so it may touch the activity's views.
     */
    protected void updateProgress(Integer... progress) {
        // pass drawable resource to the active view
        activity.progressText.setText(progress[0] + " %");
        activity.loadingView.setBackgroundResource(SyncActivity.getLoadingFrame(progress[0]));
        super.onProgressUpdate(progress);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runProgress((Integer[]) params);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }
}
