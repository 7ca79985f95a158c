/*
 * Sends a leave request for the group id through ChatApi once the user confirms. It does not call
 * refresh on the fragment itself.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;

import com.taltadex.classes.ChatItem;
import com.taltadex.managers.ChatApi;

class LeaveGroupConfirmListener implements DialogInterface.OnClickListener {
    final ChatListFragment fragment;
    private final ChatItem chatItem;

    LeaveGroupConfirmListener(ChatListFragment fragment, ChatItem chatItem) {
        this.fragment = fragment;
        this.chatItem = chatItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatApi.leaveGroup(fragment.context, chatItem.contactId);
    }
}
