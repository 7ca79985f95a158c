/*
 * On click, asks the feed activity to load newer posts, then calls its showLoading with -1.
 */
package com.lanneto.classes;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FeedActivity owner;

    CloseClickListener(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {

        owner.loadNewer();
        owner.showLoading(-1);
    }
}
