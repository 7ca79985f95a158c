/*
 * Forwards adapter notifications to a HorizontalListView. A change sets its dataChanged flag under
 * the same lock on the view that the gesture listener's onScroll takes, then redraws and requests
 * a new layout. An invalidation resets the view before doing the same.
 */
package com.taltadex.classes;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {

    /**
     * Helps to access members of the listview
     */
    final HorizontalListView listView;

    /**
     * Constructor.
     * 
     * @param listView
     */
    HorizontalListViewDataObserver(final HorizontalListView listView) {
        super();

        this.listView = listView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.DataSetObserver#onChanged()
     */
    @Override
    public void onChanged() {
        synchronized (this.listView) {
            this.listView.dataChanged = true;
        }

        this.listView.invalidate();

        this.listView.requestLayout();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.DataSetObserver#onInvalidated()
     */
    @Override
    public void onInvalidated() {
        this.listView.reset();

        this.listView.invalidate();

        this.listView.requestLayout();
    }

}
