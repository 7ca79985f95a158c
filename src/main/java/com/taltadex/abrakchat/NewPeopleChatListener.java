/*
 * Launches the same picker as NewChatClickListener, but from the floating menu's one-to-one
 * option. It also collapses the menu, and the result reaches ChatListFragment.onActivityResult.
 */
package com.taltadex.abrakchat;

import android.content.Intent;
import android.view.View;

class NewPeopleChatListener implements View.OnClickListener {
    final ChatListFragment fragment;

    NewPeopleChatListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, SelectContactActivity.class);
        intent.putExtra("MultiSelect", false);
        fragment.startActivityForResult(intent, fragment.REQUEST_SELECT_CONTACT);
        fragment.closeFab();
    }
}
