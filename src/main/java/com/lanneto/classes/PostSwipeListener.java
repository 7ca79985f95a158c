/*
 * Watches touches on the post body. When a gesture is released more than 1 pixel to the right of
 * where it went down, it slides the post open through animateShow. Returning false leaves every
 * event to the other handlers.
 */
package com.lanneto.classes;

import android.view.MotionEvent;
import android.view.View;

class PostSwipeListener implements View.OnTouchListener {
	final PostAdapter2 adapter;
	int lastX;
	int downX;

	PostSwipeListener(PostAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		lastX = (int) event.getRawX();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Down at x 100 and up at x 102 gives 2 > 1, which opens the post; a release in place
			// or to the left does nothing.
			if (lastX - downX > 1) {
				adapter.animateShow(adapter.postHolder, 0);
			}
		}
		
		return false;
	}
}
