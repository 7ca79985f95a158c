/*
 * Acts on the choice made in the options dialog that ChatListFragment.showPeopleOptions builds for
 * a one-to-one chat, keyed by the index of the chosen item.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;
import android.content.Intent;

import com.taltadex.classes.ChatItem;

class ChatItemDialogListener implements DialogInterface.OnClickListener {
    private final ChatItem chat;
    final ChatListFragment fragment;

    ChatItemDialogListener(ChatListFragment fragment, ChatItem chat) {
        this.fragment = fragment;
        this.chat = chat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Index 0 opens the conversation, 1 asks to clear its history and 2 asks to delete it. The
        // order must match the item array in showPeopleOptions, and any other index does nothing.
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
            fragment.confirmDeleteConversation(chat);
        }
    }
}
