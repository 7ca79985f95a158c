/*
 * Handles a tap on a chat row by reading the tapped ChatItem from the list's adapter and opening a
 * screen for it. One-to-one chats, and groups in any state other than askedToJoin, open
 * ChatActivity with the chat key, display name and avatar path as extras. A group the user was
 * only asked to join opens GroupViewActivity with its id instead.
 */
package com.taltadex.abrakchat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taltadex.classes.ChatItem;
import com.taltadex.classes.GroupState;

class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final ChatListFragment fragment;

    ChatItemClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatItem chatItem = (ChatItem) parent.getItemAtPosition(position);

        if (!chatItem.isGroup || chatItem.groupState != GroupState.askedToJoin) {
            Intent intent = new Intent(fragment.context, ChatActivity.class);
            intent.putExtra("OtherAddress", chatItem.getChatKey());
            intent.putExtra("OtherName", chatItem.displayName);
            intent.putExtra("OtherImagePath", chatItem.avatarPath);
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.context, GroupViewActivity.class);
            intent.putExtra("GroupId", chatItem.contactId);
            fragment.startActivity(intent);
        }
    }
}
