/*
 * Keeps transform values for one view (pivot, scale, rotation, translation and alpha) and shows
 * them through a zero-length animation that stays applied after it ends. wrap hands out one
 * instance per view, cached in a weak map. Each transform setter first records the old on-screen
 * bounds with updateRect, then changes its field. It then calls invalidateBounds, which asks the
 * parent to redraw the union of the old and new bounds. When the view draws, applyTransformation
 * rebuilds the matrix from the current fields through applyMatrix, and computeBounds maps the
 * view's rectangle through that same matrix.
 */
package com.a.c.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Allows to apply transformations to any view
 */
public final class ViewTransformAnimation extends Animation {

	/**
	 * Parses the string SDK level, so this is true on API levels below 11.
	 */
	public static final boolean PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;


	/**
	 * Keyed by view, so an entry can go once its view is collected; each value reaches the view
	 * only through viewRef, a weak reference.
	 */
	private static final WeakHashMap animators = new WeakHashMap();
	
	
	private final Camera camera = new Camera();

	private boolean hasPivot;
	private float pivotX, pivotY;
	private float scaleX = 1f, scaleY = 1f;
	private float rotation, rotationX, rotationY;
	private float translationX, translationY;
	private float alpha = 1f;
	

	private final WeakReference viewRef;
	private final RectF dirtyRect = new RectF();

	private final RectF tmpRect = new RectF();
	private final Matrix tmpMatrix = new Matrix();



	private ViewTransformAnimation(View view) {
		super();
		
		// A zero duration with fillAfter keeps the end transformation applied after the run, so
		// the view keeps showing the current field values rather than snapping back.
		setDuration(0);
		setFillAfter(true);

		view.setAnimation(this);

		viewRef = new WeakReference(view);
	}
	
	

	/**
	 * Returns the cached wrapper only while it is still the view's current animation. If anything
	 * else replaced the view's animation, a new wrapper is attached and cached in its place.
	 */
	public static ViewTransformAnimation wrap(View view) {		
		ViewTransformAnimation wrapper = (ViewTransformAnimation) animators.get(view);

		if (wrapper == null || wrapper != view.getAnimation()) {
			wrapper = new ViewTransformAnimation(view);
			animators.put(view, wrapper);
		}

		return wrapper;
	}

	

	
	/**
	 * Builds rotation, then scale, then translation onto the given matrix. camera.getMatrix
	 * overwrites the matrix, so the rotation block must stay first. Without a pivot set, the pivot
	 * is the view's centre.
	 */
	private void applyMatrix(final Matrix matrix, View view) {
		final float w = view.getWidth();
		final float h = view.getHeight();
		final float _pivotX = hasPivot ? pivotX : w * 0.5f;
		final float _pivotY = hasPivot ? pivotY : h * 0.5f;
		final float _rotationX = rotationX;
		final float _rotationY = rotationY;
		final float _rotationZ = rotation;
		final float _translationX = translationX;
		final float _translationY = translationY;
		final float _scaleX = scaleX;
		final float _scaleY = scaleY;

		if (_rotationX != 0 || _rotationY != 0 || _rotationZ != 0) {
			final Camera camera = this.camera;
			camera.save();
			camera.rotateX(_rotationX);
			camera.rotateY(_rotationY);
			camera.rotateZ(-_rotationZ);
			camera.getMatrix(matrix);
			camera.restore();
			// Moving the pivot to the origin before rotating and back afterwards makes the
			// rotation turn about the pivot instead of the top-left corner.
			matrix.preTranslate(-_pivotX, -_pivotY);
			matrix.postTranslate(_pivotX, _pivotY);
		}

		if (_scaleX != 1.0f || _scaleY != 1.0f) {
			matrix.postScale(_scaleX, _scaleY);
			// postScale scales about the origin, and this shift puts the pivot back in place. For
			// example, with w 100, pivotX 50 and scaleX 2, the shift is -(50/100)*(200-100) = -50,
			// so x 50 goes to 100 and back to 50.
			matrix.postTranslate(-(_pivotX / w) * ((_scaleX * w) - w), -(_pivotY / h) * ((_scaleY * h) - h));
		}

		matrix.postTranslate(_translationX, _translationY);
	}

	/**
	 * Fills bounds with the area the transformed view covers, in the parent's coordinates. The
	 * matrix is reset first because applyMatrix only adds to what it is given.
	 */
	private void computeBounds(final RectF bounds, View view) {
		bounds.set(0f, 0f, view.getWidth(), view.getHeight());

		final Matrix matrix = tmpMatrix;
		matrix.reset();
		applyMatrix(matrix, view); // compute the current transform
		matrix.mapRect(bounds); // apply matrix to rect
		// mapRect works in the view's own coordinates, so the view's left and top move the result
		// into the parent's space.
		bounds.offset(view.getLeft(), view.getTop());
		
		// Ensure bounds are sorted
		if (bounds.right < bounds.left) {
			final float tmp = bounds.right;
			bounds.right = bounds.left;
			bounds.left = tmp;
		}
		
		if (bounds.bottom < bounds.top) {
			final float tmp = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = tmp;
		}
	}

	/*
	 * call this method before making any updates (e.g. rotationX, rotationY,
	 * etc...). This will store the invalidate bounds in the RectF dirtyRect.
	 */
	private void updateRect() {
		final View view = (View) viewRef.get();

		if (view != null) {
			computeBounds(dirtyRect, view);
		}
	}

	/*
	 * call this method after making any updates (e.g. rotationX, rotationY,
	 * etc...) This method will update dirtyRect to be a union of the old bounds
	 * and the new bounds. This new bounds will be invalidated.
	 */
	private void invalidateBounds() {
		final View view = (View) viewRef.get();		
		if (view == null || view.getParent() == null) {
			return;
		}

		final RectF rect = tmpRect;
		computeBounds(rect, view);
		// The union covers both where the view was and where it is now; floor and ceil widen
		// fractional edges so partly covered pixels are redrawn too.
		rect.union(dirtyRect);

		((View) view.getParent()).invalidate(
				(int) Math.floor(rect.left), 
				(int) Math.floor(rect.top), 
				(int) Math.ceil(rect.right), 
				(int) Math.ceil(rect.bottom));
	}


	public float getAlpha() {
		return alpha;
	}
	
	/**
	 * Alpha does not change the bounds, so invalidating the view itself is enough and updateRect
	 * is not needed.
	 */
	public void setAlpha(float e) {
		if (alpha != e) {			
			alpha = e;
			
			final View view = (View) viewRef.get();			
			if (view != null) {
				view.invalidate();
			}			
		}
	}

	/**
	 * interpolatedTime is not used: every call applies the current stored values, however far the
	 * zero-length run has got.
	 */
	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
		final View view = (View) viewRef.get();

		if (view != null) {
			transformation.setAlpha(alpha);
			applyMatrix(transformation.getMatrix(), view);
		}
	}

	public float getRotation() {
		return rotation;
	}
	/**
	 * The first call always runs, even with an equal value, because hasPivot is still false. Once
	 * hasPivot is set, both pivots come from the fields, so an unset pivotY counts as 0, not h/2.
	 */
	public void setPivotX(float e) {
		if (!hasPivot || pivotX != e) {
			updateRect();
			hasPivot = true;
			pivotX = e;
			invalidateBounds();
		}
	}

	public float getRotationX() {
		return rotationX;
	}

	public void setPivotY(float e) {
		if (!hasPivot || pivotY != e) {
			updateRect();
			hasPivot = true;
			pivotY = e;
			invalidateBounds();
		}
	}

	public float getRotationY() {
		return rotationY;
	}

	public void setRotation(float e) {
		if (rotation != e) {
			updateRect();
			rotation = e;
			invalidateBounds();
		}
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setRotationX(float e) {
		if (rotationX != e) {
			updateRect();
			rotationX = e;
			invalidateBounds();
		}
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotationY(float e) {
		if (rotationY != e) {
			updateRect();
			rotationY = e;
			invalidateBounds();
		}
	}

	public float getTranslationX() {
		return translationX;
	}

	public void setScaleX(float e) {		
		if (scaleX != e) {
			updateRect();
			scaleX = e;			
			invalidateBounds();
		}
	}

	public float getTranslationY() {
		return translationY;
	}

	public void setScaleY(float e) {
		if (scaleY != e) {
			updateRect();
			scaleY = e;
			invalidateBounds();
		}
	}

	public float getX() {
		final View view = (View) viewRef.get();
		// Returns 0 once the view has been collected, otherwise the layout left plus the
		// translation.
		return view == null ? 0 : view.getLeft() + translationX;
	}

	public void setTranslationX(float e) {
		if (translationX != e) {
			updateRect();
			translationX = e;
			invalidateBounds();
		}
	}

	public float getY() {
		final View view = (View) viewRef.get();
		return view == null ? 0 : view.getTop() + translationY;
	}

	public void setTranslationY(float e) {
		if (translationY != e) {
			updateRect();
			translationY = e;
			invalidateBounds();
		}
	}

	/**
	 * Turns an absolute x into a translation from the layout left; for example, left 40 and x 100
	 * give translationX 60. Nothing happens once the view is gone.
	 */
	public void setX(float e) {
		final View view = (View) viewRef.get();
		if (view != null) {
			setTranslationX(e - view.getLeft());
		}
	}

	public void setY(float e) {
		final View view = (View) viewRef.get();
		if (view != null) {
			setTranslationY(e - view.getTop());
		}
	}

}
