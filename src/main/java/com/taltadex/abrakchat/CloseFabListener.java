/*
 * Closes ChatListFragment's floating menu when the enlarged drop view behind it is tapped.
 */
package com.taltadex.abrakchat;

import android.view.View;

class CloseFabListener implements View.OnClickListener {
    final ChatListFragment fragment;

    CloseFabListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeFab();
    }
}
