/*
 * Touch listener that drags the owner's pages horizontally while inSwitchMode is on and settles on
 * a page when the finger lifts. Each move adds that step's raw x change to scrollOffset. On
 * release, a short total movement opens the nearest page directly. A longer one sets scrollOffset
 * to a multiple of pageSpacing, one page further when the last step was fast, and runs
 * animatePages. Outside switch mode the listener returns false.
 */
package com.lanneto.classes;

import android.view.MotionEvent;
import android.view.View;

class PageSwipeListener implements View.OnTouchListener {
	final FieldSwitchActivity owner;
	int deltaX;
	int rawX;
	int downX;
	int startX;

	PageSwipeListener(FieldSwitchActivity fieldSwitchActivity) {
		startX = 0;
		owner = fieldSwitchActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean ret = false;
		rawX = (int) event.getRawX();
		if (!owner.inSwitchMode)
			return ret;
		ret = true;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = rawX;
			startX = rawX;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			deltaX = rawX - downX;
			owner.scrollOffset += deltaX;
			owner.unregisterDataListener();
			downX = rawX;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float swipeThreshold = FieldSwitchActivity.screenWidth / 15;
			// The threshold is one fifteenth of the screen width, for example 72 px on a 1080 px
			// screen. Travel is measured from the down position, so a small drag acts as a tap on
			// the nearest page.
			if (Math.abs(startX - rawX) <= swipeThreshold) {
				owner.OpenPage(owner.roundToPage(
						(owner.scrollOffset / owner.pageSpacing)));
			} else {

				// deltaX holds only the last move step, so a slow drag snaps to the nearest page.
				// A final step beyond the threshold shifts by one page: negative deltaX goes to
				// the previous index and positive to the next.
				if (Math.abs(deltaX) <= swipeThreshold) {

					owner.scrollOffset = owner
							.roundToPage(
									(owner.scrollOffset / owner.pageSpacing))
							* owner.pageSpacing;
				}

				if (deltaX < -swipeThreshold) {
					owner.scrollOffset = owner.roundToPage(
							(owner.scrollOffset / owner.pageSpacing)) - 1;
					owner.scrollOffset *= owner.pageSpacing;
				} else if (deltaX > swipeThreshold) {

					owner.scrollOffset = owner.roundToPage(
							(owner.scrollOffset / owner.pageSpacing)) + 1;
					owner.scrollOffset *= owner.pageSpacing;
				}
				owner.animatePages(300);
			}
		}

		return ret;
	}
}
