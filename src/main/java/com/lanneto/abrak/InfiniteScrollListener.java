/*
 * Calls activity.loadMore on every scroll callback in which the last item is visible. For example,
 * items 10 to 19 visible out of 20 gives 10 + 10 == 20. An empty list, with 0 + 0 == 0, also
 * triggers a load.
 */
package com.lanneto.abrak;

import android.widget.AbsListView;

class InfiniteScrollListener implements AbsListView.OnScrollListener {
    final ShowFollowsActivity activity;

    InfiniteScrollListener(ShowFollowsActivity a) {
        super();
        activity = a;
    }

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			activity.loadMore();
		}
	}
}
