/*
 * Toggles the floating menu from its main button, using the fragment's fabOpen flag to choose
 * between openFab and closeFab.
 */
package com.taltadex.abrakchat;

import android.view.View;

class FabToggleListener implements View.OnClickListener {
    final ChatListFragment fragment;

    FabToggleListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.fabOpen) {
            fragment.openFab();
        } else {
            fragment.closeFab();
        }
    }
}
