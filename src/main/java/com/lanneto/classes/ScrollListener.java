/*
 * Watches the feed list's scrolling, requesting older posts near the bottom and pausing image
 * loading while the list moves.
 */
package com.lanneto.classes;

import android.widget.AbsListView;

import com.lanneto.Managers.ImageLoaderManager;

class ScrollListener implements AbsListView.OnScrollListener {
    final FeedActivity owner;
    int scrollState;

    ScrollListener(FeedActivity activity) {
        this.owner = activity;
        scrollState = -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        owner.firstVisibleItem = firstVisibleItem;
        // Triggers when the last visible row is within 4 of the end and shouldRefresh is clear.
        // Example: 30 items with rows 20 to 26 visible gives 27 >= 26, so loadOlder runs, and it
        // runs again on every scroll event while this holds.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 4 && !owner.shouldRefresh) {
            // We load more posts older than these if there are.
            if (owner.postList.size() > 0)
                owner.loadOlder();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int state) {

        scrollState = state;

        switch(state) {
            // Image loading pauses while the finger drags or the list flings, and resumes only
            // when scrolling stops.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageLoaderManager.imageLoader.pause();
                // A drag also calls restoreExpanded, but only when expandedPosition is not -1.
                if (owner.adapter.expandedPosition != -1) owner.adapter.restoreExpanded();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageLoaderManager.imageLoader.pause();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageLoaderManager.imageLoader.resume();
                break;
        }
    }
}
