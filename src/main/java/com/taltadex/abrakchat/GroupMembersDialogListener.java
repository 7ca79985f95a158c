/*
 * Handles the one-item menu that showGroupOptions shows for a group the user was asked to join.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;
import android.content.Intent;

import com.taltadex.classes.ChatItem;

class GroupMembersDialogListener implements DialogInterface.OnClickListener {
    final ChatListFragment fragment;
    private final ChatItem group;

    GroupMembersDialogListener(ChatListFragment fragment, ChatItem group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0, the only item, opens GroupViewActivity with the group id taken from the item's
        // contactId.
        if (which == 0) {
            Intent groupViewIntent = new Intent(
                    fragment.context, GroupViewActivity.class);
            groupViewIntent.putExtra("GroupId", group.contactId);
            fragment.startActivity(groupViewIntent);
        }
    }
}
