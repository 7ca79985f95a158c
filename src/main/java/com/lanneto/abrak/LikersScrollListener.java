/*
 * Asks the likers screen to load more once the list has been scrolled to its end.
 */
package com.lanneto.abrak;

import android.widget.AbsListView;

class LikersScrollListener implements AbsListView.OnScrollListener {
	
	final private ShowLikersActivity activity;
	
	LikersScrollListener(ShowLikersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount,
			int totalCount) {
		// For example, first visible 12 plus 8 visible gives 20, equal to 20 total, so loadMore
		// runs; it runs on every onScroll while the end is showing, and an empty list (0 + 0 == 0)
		// triggers it too.
		int position = firstVisible + visibleCount;
		if (position == totalCount) activity.loadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {		
	}
}
