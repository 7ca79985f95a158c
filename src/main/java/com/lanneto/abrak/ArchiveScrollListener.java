/*
 * Pauses the shared image loader while an archive list is dragged or flung and resumes it once
 * scrolling goes idle. When a touch scroll begins and the adapter has an expanded row, it calls
 * adapter.restoreExpanded.
 */
package com.lanneto.abrak;

import android.widget.AbsListView;

import com.lanneto.Managers.ImageLoaderManager;

class ArchiveScrollListener implements AbsListView.OnScrollListener {
	/**
	 * Last state passed to onScrollStateChanged; -1 until the list reports its first state.
	 */
	int scrollState;
	final ArchiveActivity archive;

	ArchiveScrollListener(ArchiveActivity activity) {
		super();
		this.archive = activity;
		scrollState = -1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		
		switch(scrollState){
		case SCROLL_STATE_IDLE:
			ImageLoaderManager.imageLoader.resume();
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			ImageLoaderManager.imageLoader.pause();
			// An expandedPosition of -1 means no row is expanded, so restoreExpanded is only
			// called when there is something to restore.
			if(archive.adapter.expandedPosition != -1){
				archive.adapter.restoreExpanded();
			}
			break;
		case SCROLL_STATE_FLING:
			ImageLoaderManager.imageLoader.pause();
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {	}	
}
