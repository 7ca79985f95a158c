/*
 * Opens CreateGroupActivity from the floating menu's group option, then collapses the menu so it
 * is closed on return.
 */
package com.taltadex.abrakchat;

import android.content.Intent;
import android.view.View;

class NewGroupChatListener implements View.OnClickListener {
    final ChatListFragment fragment;

    NewGroupChatListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, CreateGroupActivity.class);
        fragment.startActivity(intent);
        fragment.closeFab();
    }
}
