/*
 * Turns detected gestures on a TouchImageView into zoom, fling and click actions. Double-tap and
 * single-tap events go first to the owner's optional doubleTapListener. A double tap in NONE state
 * toggles between minScale and maxScale with a ZoomAnimation around the tap point. A fling
 * replaces any running FlingAnimation with a new one. A long press calls performLongClick, and a
 * confirmed single tap calls performClick when there is no listener.
 */
package com.lanneto.classes;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final TouchImageView owner;

	GestureListener(TouchImageView myTouchImageView) {
		owner = myTouchImageView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		boolean consumed = false;
		if (owner.doubleTapListener != null) {
			GestureDetector.OnDoubleTapListener dbListener = owner.doubleTapListener;
			consumed = dbListener.onDoubleTap(e);
		}
		if (owner.state == State.NONE) {
			// The view zooms to maxScale only when the scale is exactly minScale; any other scale,
			// including one in between, goes back to minScale.
			float targetZoom = (owner.currentScale == owner.minScale) ? owner.maxScale
					: owner.minScale;
			ZoomAnimation doubleTap = new ZoomAnimation(owner, targetZoom,
					e.getX(), e.getY(), false);
			TouchImageView.access$700(owner, doubleTap);
			consumed = true;
		}
		return consumed;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return owner.doubleTapListener != null ? owner.doubleTapListener.onDoubleTapEvent(e) : false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Cancelling first finishes the old scroller, so the old fling stops at its next step
		// instead of moving the matrix alongside the new one.
		if (owner.fling != null) {
			owner.fling.cancel();
		}
		owner.fling = new FlingAnimation(owner, (int) velocityX,
				(int) velocityY);
		TouchImageView.access$700(owner, owner.fling);
		// The superclass result is returned, which SimpleOnGestureListener leaves false.
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		owner.performLongClick();
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return owner.doubleTapListener != null ? owner.doubleTapListener.onSingleTapConfirmed(e)
				: owner.performClick();
	}
}
