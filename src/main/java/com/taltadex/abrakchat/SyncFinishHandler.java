/*
 * Reacts to a sync-finished message for SyncActivity.
 */
package com.taltadex.abrakchat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.taltadex.classes.Contact;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatApi;
import com.lanneto.abrak.ChatMainActivity;

class SyncFinishHandler extends Handler {
    final SyncActivity activity;

    SyncFinishHandler(SyncActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Boolean finished = (Boolean) msg.obj;
        // On true, it saves HasSynced in preferences, resets the cached contacts and replaces the
        // sync screen with ChatMainActivity. On false, it asks ChatApi for another refreshAll
        // round.
        if (finished) {
            AppUtils.savePrefBoolean(activity.context, "HasSynced", true);
            Contact.resetContacts();
            Intent mainIntent = new Intent(activity.context, ChatMainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(mainIntent);
            activity.finish();
        } else {
            ChatApi.refreshAll(activity.context);
        }
    }
}
