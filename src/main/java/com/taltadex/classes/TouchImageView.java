package com.taltadex.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture to the view and lets the user pinch, double-tap to zoom, drag
 * and fling. Its parts are FlingAnimation, ScrollerWrapper, ScaleListener, TouchGestureListener,
 * TouchImageListener, ZoomAnimation and TouchState. A touch listener set from outside is told of
 * every event after the view has handled it.
 */
public class TouchImageView extends ImageView {

	/** Told whenever the picture moves or zooms. */
	public interface OnTransformListener {
		void onTransformChanged();
	}

	Context context;
	Matrix matrix;
	float[] matrixValues = new float[9];
	float currentZoom = 1f;
	float minZoom = 1f;
	float maxZoom = 3f;
	float superMinZoom = 0.75f;
	float superMaxZoom = 3.75f;
	TouchState state;
	FlingAnimation fling;
	int viewWidth, viewHeight;
	float matchViewWidth, matchViewHeight;
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;
	GestureDetector.OnDoubleTapListener doubleTapListener;
	View.OnTouchListener userTouchListener;
	OnTransformListener transformListener;

	public TouchImageView(Context context) {
		super(context);
		setup(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	private void setup(Context context) {
		super.setClickable(true);
		this.context = context;
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		gestureDetector = new GestureDetector(context, new TouchGestureListener(this));
		matrix = new Matrix();
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);
		setState(TouchState.NONE);
		super.setOnTouchListener(new TouchImageListener(this));
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		userTouchListener = listener;
	}

	void setState(TouchState state) {
		this.state = state;
	}

	/** True while the picture is zoomed in or out of its fitted size. */
	public boolean isZoomed() {
		return currentZoom != 1f;
	}

	float getImageWidth() {
		return matchViewWidth * currentZoom;
	}

	float getImageHeight() {
		return matchViewHeight * currentZoom;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImageToView();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImageToView();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImageToView();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		fitImageToView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		fitImageToView();
	}

	/** Scales the picture to fit the view, centred, and resets the zoom. */
	void fitImageToView() {
		Drawable drawable = getDrawable();
		if (drawable == null || matrix == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| viewWidth == 0 || viewHeight == 0)
			return;
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		float scale = Math.min((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
		matchViewWidth = scale * drawableWidth;
		matchViewHeight = scale * drawableHeight;
		currentZoom = 1f;
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - matchViewWidth) / 2, (viewHeight - matchViewHeight) / 2);
		setImageMatrix(matrix);
	}

	/** Keeps the picture's edges from leaving the view. */
	void fixTranslation() {
		matrix.getValues(matrixValues);
		float fixX = getFixTrans(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
		float fixY = getFixTrans(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
		if (fixX != 0 || fixY != 0)
			matrix.postTranslate(fixX, fixY);
	}

	/** As fixTranslation, and a picture smaller than the view is centred on that axis. */
	void fixScaleTranslation() {
		fixTranslation();
		matrix.getValues(matrixValues);
		if (getImageWidth() < viewWidth)
			matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
		if (getImageHeight() < viewHeight)
			matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
		matrix.setValues(matrixValues);
	}

	private float getFixTrans(float trans, float viewSize, float contentSize) {
		float minTrans, maxTrans;
		if (contentSize <= viewSize) {
			minTrans = 0;
			maxTrans = viewSize - contentSize;
		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}
		if (trans < minTrans)
			return -trans + minTrans;
		if (trans > maxTrans)
			return -trans + maxTrans;
		return 0;
	}

	/** A picture no larger than the view is not dragged on that axis. */
	float fixDragDelta(float delta, float viewSize, float contentSize) {
		if (contentSize <= viewSize)
			return 0;
		return delta;
	}

	/**
	 * Multiplies the zoom by deltaScale around the focus, kept within min..max zoom (or the
	 * stretched bounds while pinching).
	 */
	void updateZoom(double deltaScale, float focusX, float focusY, boolean stretchImage) {
		float lower = stretchImage ? superMinZoom : minZoom;
		float upper = stretchImage ? superMaxZoom : maxZoom;
		float origZoom = currentZoom;
		currentZoom *= deltaScale;
		if (currentZoom > upper) {
			currentZoom = upper;
			deltaScale = upper / origZoom;
		} else if (currentZoom < lower) {
			currentZoom = lower;
			deltaScale = lower / origZoom;
		}
		matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
		fixScaleTranslation();
	}

	/** A point on the view to the same point on the picture's own pixels. */
	PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
		matrix.getValues(matrixValues);
		float origW = getDrawable().getIntrinsicWidth();
		float origH = getDrawable().getIntrinsicHeight();
		float finalX = ((x - matrixValues[Matrix.MTRANS_X]) * origW) / getImageWidth();
		float finalY = ((y - matrixValues[Matrix.MTRANS_Y]) * origH) / getImageHeight();
		if (clipToBitmap) {
			finalX = Math.min(Math.max(finalX, 0), origW);
			finalY = Math.min(Math.max(finalY, 0), origH);
		}
		return new PointF(finalX, finalY);
	}

	/** A point on the picture's own pixels to where it is now shown on the view. */
	PointF transformCoordBitmapToTouch(float bx, float by) {
		matrix.getValues(matrixValues);
		float px = bx / getDrawable().getIntrinsicWidth();
		float py = by / getDrawable().getIntrinsicHeight();
		return new PointF(matrixValues[Matrix.MTRANS_X] + getImageWidth() * px,
				matrixValues[Matrix.MTRANS_Y] + getImageHeight() * py);
	}

	void compatPostOnAnimation(Runnable runnable) {
		postOnAnimation(runnable);
	}
}
