/*
 * Watches the activity's post list while it scrolls. It loads older posts near the end of the
 * list, and during a finger drag it hides the new-post prompt or refreshes the notification count
 * by scroll direction. It also pauses image loading while the list moves. onScrollStateChanged
 * stores the state that onScroll reads.
 */
package com.lanneto.abrak;

import android.widget.AbsListView;

import com.lanneto.Managers.ImageLoaderManager;

class MainScrollListener implements AbsListView.OnScrollListener {
	final MainActivity activity;

	MainScrollListener(MainActivity activity) {
		this.activity = activity;
	}

	float lastOffset = 0;
	/**
	 * -1 matches none of the scroll states until the first change arrives.
	 */
	int scrollState = -1;
	float topOffset;
	float lastTopOffset;
	float topDelta;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.firstVisibleItem = firstVisibleItem;
		if (activity.getListView().getChildAt(0) != null) {
			topOffset = activity.getListView().getChildAt(0).getTop();
			// Loads when the visible rows come within 5 of the end: rows 40 to 45 of 50 give 46 >=
			// 45. loadingDown stops repeat calls.
			if ((firstVisibleItem + visibleItemCount) >= totalItemCount - 5) {
				if (!activity.loadingDown) {

					if (activity.postList.size() > 0) {
						activity.loadOlder();
					}
				}
			}
			// Compares the first child's top edge with its value at the previous call; a negative
			// delta means the content moved up.
			topDelta = topOffset - lastTopOffset;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

				if (topDelta < 0) {
					activity.hideNewPost();
				} else if (topDelta > 0) {
					activity.updateNotifCount();
				}
			}
			lastTopOffset = topOffset;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			ImageLoaderManager.imageLoader.resume();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			ImageLoaderManager.imageLoader.pause();
			if (activity.adapter.expandedPosition != -1) {
				activity.adapter.restoreExpanded();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			ImageLoaderManager.imageLoader.pause();
			break;
		}
	}

}
