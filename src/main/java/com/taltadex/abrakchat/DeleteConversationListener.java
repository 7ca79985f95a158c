/*
 * Removes a chat from the shared ChatListStore once the user confirms. The fragment then
 * refreshes, so the row disappears and the empty state is checked again.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;

import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatListStore;

class DeleteConversationListener implements DialogInterface.OnClickListener {
    final ChatListFragment fragment;
    private final ChatItem chat;

    DeleteConversationListener(ChatListFragment fragment, ChatItem chat) {
        this.fragment = fragment;
        this.chat = chat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatListStore.removeChat(chat, fragment.context);
        fragment.refresh();
    }
}
