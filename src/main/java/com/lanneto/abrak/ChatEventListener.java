/*
 * Refreshable callback that asks the chat activity to update its notification count each time it
 * is performed.
 */
package com.lanneto.abrak;

import com.taltadex.managers.Refreshable;

class ChatEventListener implements Refreshable {
    final ChatMainActivity activity;

    ChatEventListener(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform() {
        activity.updateNotifCount();
    }
}
