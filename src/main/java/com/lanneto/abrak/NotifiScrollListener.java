/*
 * Scroll listener for the notifications list; both callbacks are empty, so scrolling starts no
 * loading or other work.
 */
package com.lanneto.abrak;

import android.widget.AbsListView;

class NotifiScrollListener implements AbsListView.OnScrollListener {
	
	final private ShowNotifiActivity activity;
	
	NotifiScrollListener(ShowNotifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount,
			int totalCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {		
	}
}
