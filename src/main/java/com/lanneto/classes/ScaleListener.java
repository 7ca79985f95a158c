/*
 * Applies pinch scaling to a TouchImageView. A pinch puts the view in ZOOM state. Each scale step
 * passes the detector's factor and focus point to TouchImageView.access$400 and notifies
 * redrawCallback. The end of the pinch sets the state back to NONE. If currentScale was left past
 * maxScale or below minScale, the end also starts a ZoomAnimation back to that bound, centred on
 * the view.
 */
package com.lanneto.classes;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final TouchImageView owner;

	ScaleListener(TouchImageView myTouchImageView) {
		owner = myTouchImageView;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// getScaleFactor is relative to the previous event, not to the start of the gesture, so
		// each event applies only its own change.
		double scale = detector.getScaleFactor();
		float focusX = detector.getFocusX();
		float focusY = detector.getFocusY();
		TouchImageView.access$400(owner, scale, focusX, focusY, true);
		if (owner.redrawCallback != null)
			owner.redrawCallback.onUpdate();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		owner.setState(State.ZOOM);
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		super.onScaleEnd(detector);
		owner.setState(State.NONE);
		boolean animateToZoomBoundary = false;
		float targetZoom = owner.currentScale;
		// For example, with maxScale 3 and currentScale 3.4, the view animates back to 3.
		if (owner.currentScale > owner.maxScale) {
			targetZoom = owner.maxScale;
			animateToZoomBoundary = true;
		} else if (owner.currentScale < owner.minScale) {
			targetZoom = owner.minScale;
			animateToZoomBoundary = true;
		}

		if (animateToZoomBoundary) {
			ZoomAnimation anim = new ZoomAnimation(owner, targetZoom,
					owner.viewWidth / 2, owner.viewHeight / 2, (true));
			TouchImageView.access$700(owner, anim);
		}
	}
}
