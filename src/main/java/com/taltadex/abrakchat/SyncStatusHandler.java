/*
 * Picks the next ChatApi call from a status flag in the message: true calls refreshAll, false
 * calls syncAll, both with the sync activity's context.
 */
package com.taltadex.abrakchat;

import android.os.Handler;
import android.os.Message;

import com.taltadex.managers.ChatApi;

class SyncStatusHandler extends Handler {
    final SyncActivity activity;

    SyncStatusHandler(SyncActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Boolean stopped = (Boolean) msg.obj;
        if (stopped) {
            ChatApi.refreshAll(activity.context);
        } else {
            // sync
            ChatApi.syncAll(activity.context);
        }

    }
}
