package com.taltadex.classes;

/**
 * Requests a relayout when run, so the request can be queued as a Runnable instead of made at
 * once.
 */
class HorizontalListViewLayoutRunnable implements Runnable {

    /**
     * Helper for accessing members of the listview
     */
    final HorizontalListView listView;

    /**
     * Constructor
     * 
     * @param listView
     */
    HorizontalListViewLayoutRunnable(final HorizontalListView listView) {
        this.listView = listView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        this.listView.requestLayout();
    }
}
