/*
 * Pauses the shared image loader while the comments list is moving and resumes it once scrolling
 * stops, so image loading waits until the list settles.
 */
package com.lanneto.abrak;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.lanneto.Managers.ImageLoaderManager;

class PostCommentsScrollStateListener implements AbsListView.OnScrollListener {
	
	final ShowPostCommentsActivity activity;
	
	PostCommentsScrollStateListener(ShowPostCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
        	// Idle is the only state that resumes the loader; both touch scrolling and flinging
        	// pause it.
        	case OnScrollListener.SCROLL_STATE_IDLE:
        		ImageLoaderManager.imageLoader.resume();
    		break;
        	case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        		ImageLoaderManager.imageLoader.pause();
        		// A finger drag, not a fling, slides a swiped-open post back.
        		activity.adapter.animateHide();
    		break;
        	case OnScrollListener.SCROLL_STATE_FLING:
        		ImageLoaderManager.imageLoader.pause();
    		break;
        }
	}
}
