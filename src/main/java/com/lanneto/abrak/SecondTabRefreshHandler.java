/*
 * Handler that, for any message, reloads contacts in the fragment at index 1 of the chat
 * activity's list, which must be a PeopleFragment.
 */
package com.lanneto.abrak;

import android.os.Handler;
import android.os.Message;

import com.taltadex.abrakchat.PeopleFragment;

class SecondTabRefreshHandler extends Handler {
    final ChatMainActivity activity;

    SecondTabRefreshHandler(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        PeopleFragment peopleFragment = (PeopleFragment) activity.fragments.get(1);
        peopleFragment.reloadContacts();
    }
}
