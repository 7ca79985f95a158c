/*
 * On any incoming message, posts an empty message with code 0 and an empty string to the
 * activity's countHandler, then dataHandler, then refreshHandler, in that order.
 */
package com.lanneto.abrak;

import android.os.Handler;
import android.os.Message;

class ChatRefreshHandler extends Handler {
    final ChatMainActivity activity;

    ChatRefreshHandler(ChatMainActivity a) {
        super();
        activity = a;
    }

	public void handleMessage(Message msg) {
		activity.countHandler.obtainMessage(0, "").sendToTarget();
		activity.dataHandler.obtainMessage(0, "").sendToTarget();
		activity.refreshHandler.obtainMessage(0, "").sendToTarget();
    }
}
