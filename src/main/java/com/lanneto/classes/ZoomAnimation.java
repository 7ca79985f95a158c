/*
 * Runnable that animates a TouchImageView's zoom to a target scale over 500 ms on an
 * accelerate-decelerate curve, while sliding the focus point toward the view centre. The
 * constructor puts the view in ANIMATE_ZOOM and converts the focus through access$200. Each run
 * computes the eased fraction, passes access$400 the ratio of the interpolated scale to the
 * current one, and translates so the focus sits on the interpolated path. It then applies the
 * matrix and passes itself to access$700 until the fraction reaches 1, when the state returns to
 * NONE.
 */
package com.lanneto.classes;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

class ZoomAnimation implements Runnable {
	private float startScale;
	private float endScale;
	private AccelerateDecelerateInterpolator interpolator;
	private long startTime;
	private boolean fromScaleGesture;
	private float focusX;
	private float focusY;
	private PointF startPoint;
	private PointF endPoint;
	final TouchImageView owner;

	ZoomAnimation(TouchImageView touchImageView, float endScale, float focusX,
			float focusY, boolean fromScaleGesture) {
		owner = touchImageView;
		interpolator = new AccelerateDecelerateInterpolator();
		touchImageView.setState(State.ANIMATE_ZOOM);
		startTime = System.currentTimeMillis();
		startScale = touchImageView.currentScale;
		this.endScale = endScale;
		this.fromScaleGesture = fromScaleGesture;
		PointF pointf = TouchImageView.access$200(touchImageView, focusX,
				focusY, false);
		this.focusX = pointf.x;
		this.focusY = pointf.y;
		// startPoint is where the focus appears on screen now and endPoint is the view centre; the
		// focus travels between them as the fraction grows.
		startPoint = touchImageView.bitmapToViewPoint(this.focusX, this.focusY);
		endPoint = new PointF(touchImageView.viewWidth / 2, touchImageView.viewHeight / 2);
	}

	private float elapsedFraction() {
		float delta = (float) (System.currentTimeMillis() - startTime);
		// The time is clamped at 1 so late frames do not overshoot: 250 ms in gives 0.5 before
		// easing, and 700 ms gives 1.
		float elapsedTime = Math.min(1.0F, delta / 500);
		return interpolator.getInterpolation(elapsedTime);
	}

	private void interpolateTranslate(float elapsedFraction) {
		float endX;
		float endY;
		endX = (startPoint.x + elapsedFraction
				* (endPoint.x - startPoint.x));
		endY = (startPoint.y + elapsedFraction
				* (endPoint.y - startPoint.y));
		// The code checks where the focus sits after scaling and shifts by the difference, so the
		// focus lands on the interpolated point.
		PointF current = owner.bitmapToViewPoint(focusX, focusY);
		owner.matrix.postTranslate((endX - current.x), endY - current.y);
	}

	private double interpolatedScale(float elapsedFraction) {
		double startZoom = startScale + ((elapsedFraction))
				* (endScale - startScale);
		// The result is a ratio rather than an absolute scale, matching the relative factor
		// ScaleListener also passes to access$400. Going from 1 to 3, the halfway target is 2, and
		// at currentScale 1.5 the factor is 2 / 1.5.
		double zoom = startZoom / owner.currentScale;
		return zoom;
	}

	public void run() {
		float elapsedFraction = elapsedFraction();
		double interpolatedScale = interpolatedScale(elapsedFraction);
		TouchImageView.access$400(owner, interpolatedScale, focusX, focusY,
				(fromScaleGesture));

		interpolateTranslate(elapsedFraction);
		owner.fixScaleTranslation();
		owner.setImageMatrix(owner.matrix);
		if (owner.redrawCallback != null)
			owner.redrawCallback.onUpdate();
		if (elapsedFraction < 1.0F)
			TouchImageView.access$700(owner, this);
		else {
			owner.setState(State.NONE);
		}
	}
}
