/*
 * Handler that, for any message, refreshes the list of the fragment at index 2 of the chat
 * activity's list, which must be a ContactListFragment.
 */
package com.lanneto.abrak;

import android.os.Handler;
import android.os.Message;

import com.taltadex.abrakchat.ContactListFragment;

class ThirdTabRefreshHandler extends Handler {
    final ChatMainActivity activity;

    ThirdTabRefreshHandler(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ContactListFragment contactsFragment = (ContactListFragment) activity.fragments.get(2);
        contactsFragment.refreshList();
    }
}
