/*
 * Bridges the Refreshable callback to the feed: each perform call makes the activity refresh its
 * feed.
 */
package com.lanneto.classes;

import com.taltadex.managers.Refreshable;

class ListRefreshListener implements Refreshable {
    final FeedActivity owner;

    ListRefreshListener(FeedActivity activity) {
        this.owner = activity;
    }


    @Override
    public void perform() {

        owner.refreshFeed();
    }
}
