/*
 * Any message delivered here, whatever its contents, makes the feed activity update its unread
 * count on this handler's thread.
 */
package com.lanneto.classes;

import android.os.Handler;
import android.os.Message;

class ReloadHandler extends Handler {
    final FeedActivity owner;

    ReloadHandler(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        owner.updateUnreadCount();
    }
}
