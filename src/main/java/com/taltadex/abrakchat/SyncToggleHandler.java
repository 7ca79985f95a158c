/*
 * Picks the ChatApi call from a started flag in the message: true calls syncAll, false calls
 * startSync, both with the sync activity's context.
 */
package com.taltadex.abrakchat;

import android.os.Handler;
import android.os.Message;

import com.taltadex.managers.ChatApi;

class SyncToggleHandler extends Handler {
    final SyncActivity activity;

    SyncToggleHandler(SyncActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Boolean started = (Boolean) msg.obj;

        if (started) {
            ChatApi.syncAll(activity.context);
        } else {
            ChatApi.startSync(activity.context);
        }
    }
}
