/*
 * Opens the contact picker in single-select mode from the empty-state start button. The chosen
 * address comes back through ChatListFragment.onActivityResult under REQUEST_SELECT_CONTACT.
 */
package com.taltadex.abrakchat;

import android.content.Intent;
import android.view.View;

class NewChatClickListener implements View.OnClickListener {
    final ChatListFragment fragment;

    NewChatClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, SelectContactActivity.class);
        intent.putExtra("MultiSelect", false);
        fragment.startActivityForResult(intent, fragment.REQUEST_SELECT_CONTACT);
    }
}
