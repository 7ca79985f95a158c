/*
 * Turns a long press on a chat row into the options dialog for that chat;
 * ChatListFragment.showChatOptions picks the group or one-to-one menu.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.widget.AdapterView;

import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatListStore;

class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChatListFragment fragment;

    ChatItemLongClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is built over this same list, so the position lines up with the pressed row.
        ChatItem chatItem = ChatListStore.chatList.get(position);
        fragment.showChatOptions(chatItem);
        return true;
    }
}
