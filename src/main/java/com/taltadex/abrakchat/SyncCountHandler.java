/*
 * Stores the latest sync count, sent as a string, in SyncActivity.counter, the value
 * SyncProgressTask eases toward. Non-numeric text is ignored and the old value is kept.
 */
package com.taltadex.abrakchat;

import android.os.Handler;
import android.os.Message;

class SyncCountHandler extends Handler {
    final SyncActivity activity;

    SyncCountHandler(SyncActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String number = (String) msg.obj;
        try {
            activity.counter = Integer.valueOf(number);
        } catch (Exception ignored) {
        }
    }
}
