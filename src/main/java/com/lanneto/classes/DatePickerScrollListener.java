/*
 * Starts a ScrollTask when a list the user dragged comes to rest, passing its first visible
 * position and its view id; one instance is shared by all three picker lists.
 */
package com.lanneto.classes;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class DatePickerScrollListener implements OnScrollListener{
	boolean wasDragging;
	final DatePickerView picker;
	DatePickerScrollListener(DatePickerView picker) {
		this.picker = picker;
		wasDragging = false;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling that follows a drag keeps wasDragging set, so the task still runs when the fling
		// stops; a scroll that never enters touch-scroll does not start one.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if(wasDragging) {
				ScrollTask task = new ScrollTask(picker);
				task.execute(view.getFirstVisiblePosition(), view.getId());
			}
			wasDragging = false;
		}
		if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)  
			wasDragging = true;
	}
}
