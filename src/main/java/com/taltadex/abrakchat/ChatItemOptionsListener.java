/*
 * Acts on the choice made in the options dialog that ChatListFragment.showGroupOptions builds for
 * a group the user belongs to.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;
import android.content.Intent;

import com.taltadex.classes.ChatItem;

class ChatItemOptionsListener implements DialogInterface.OnClickListener {
    final ChatListFragment fragment;
    private final ChatItem chat;

    ChatItemOptionsListener(ChatListFragment fragment, ChatItem chat) {
        this.fragment = fragment;
        this.chat = chat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 opens the group conversation, 1 asks to clear its history and 2 asks to leave
        // the group. The order must match the three items in showGroupOptions, and other indices
        // are ignored.
        if (which == 0) {
            Intent intent = new Intent(fragment.context, ChatActivity.class);
            intent.putExtra("OtherAddress", chat.getChatKey());
            intent.putExtra("OtherName", chat.displayName);
            intent.putExtra("OtherImagePath", chat.avatarPath);
            fragment.startActivity(intent);
        }
        if (which == 1) {
            fragment.confirmDeleteChat(chat);
        }
        if (which == 2) {
            fragment.confirmLeaveGroup(chat);
        }
    }
}
