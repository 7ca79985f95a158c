/*
 * Wraps a fling scroller so FlingAnimation uses one interface on every API level: Scroller below
 * API 9 and OverScroller otherwise. The choice is made once in the constructor. useLegacy then
 * routes each call to the one object created, and the other field stays null.
 */
package com.lanneto.classes;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class FlingScroller {
	Scroller scroller;
	boolean useLegacy;
	OverScroller overScroller;
	final TouchImageView view;

	public FlingScroller(TouchImageView touchImageView, Context context) {
		view = touchImageView;
		int sdk = android.os.Build.VERSION.SDK_INT;
		// API 9 is GINGERBREAD, the level that added OverScroller; the TargetApi annotation lets
		// the code reference it.
		if (sdk < 9) {
			useLegacy = true;
			scroller = new Scroller(context);
		} else {
			useLegacy = false;
			overScroller = new OverScroller(context);
		}
	}

	/**
	 * Positions are clamped to the min and max bounds, so equal min and max on an axis keep that
	 * axis still.
	 */
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		if (useLegacy)
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
					minY, maxY);
		else {
			overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
					minY, maxY);
		}
	}

	public void forceFinish(boolean finished) {
		if (useLegacy)
			scroller.forceFinished(finished);
		else {
			overScroller.forceFinished(finished);
		}
	}

	public boolean isFinished() {
		return useLegacy ? scroller.isFinished() : overScroller.isFinished();
	}

	public boolean computeScrollOffset() {
		if (useLegacy)
			return scroller.computeScrollOffset();
		else {
			return overScroller.computeScrollOffset();
		}
	}

	public int getCurrX() {
		return useLegacy ? scroller.getCurrX() : overScroller.getCurrX();
	}

	public int getCurrY() {
		return useLegacy ? scroller.getCurrY() : overScroller.getCurrY();
	}
}
