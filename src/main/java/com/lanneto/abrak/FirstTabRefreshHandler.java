/*
 * Handler that, for any message, refreshes the chat list fragment and pushes ChatListStore's total
 * unread count to the activity.
 */
package com.lanneto.abrak;

import android.os.Handler;
import android.os.Message;

import com.taltadex.abrakchat.ChatListFragment;
import com.taltadex.classes.ChatListStore;

class FirstTabRefreshHandler extends Handler {
    final ChatMainActivity activity;

    FirstTabRefreshHandler(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Index 0 must hold a ChatListFragment, and activity.context must be a ChatMainActivity,
        // or the casts fail.
        ChatListFragment chatsFragment = (ChatListFragment) activity.fragments.get(0);
        chatsFragment.refresh();
        ((ChatMainActivity) activity.context).setUnreadCount(ChatListStore.getTotalUnread());
    }
}
