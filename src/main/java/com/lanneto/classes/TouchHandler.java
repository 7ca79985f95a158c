/*
 * Touch listener for a TouchImageView that passes every event to the scale and gesture detectors,
 * then handles one-finger dragging itself. Dragging applies only in NONE, DRAG or FLING state.
 * Down cancels any fling and enters DRAG, each move translates the matrix through
 * fixDragTranslation and fixTranslation, and up returns to NONE. After every event the matrix is
 * applied, the user's touch listener and redrawCallback are notified, and the event is consumed.
 */
package com.lanneto.classes;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchHandler implements View.OnTouchListener {
	final TouchImageView owner;
	private PointF lastTouch;

	TouchHandler(TouchImageView touchImageView) {
		owner = touchImageView;
		lastTouch = new PointF();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detectors run first so a pinch can change the state to ZOOM before the drag code
		// checks it.
		owner.scaleDetector.onTouchEvent(event);
		owner.gestureDetector.onTouchEvent(event);
		PointF curr = new PointF(event.getX(), event.getY());

		if (owner.state == State.NONE
				|| owner.state == State.DRAG
				|| owner.state == State.FLING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouch.set(curr);

				if (owner.fling != null) {
					owner.fling.cancel();
				}
				owner.setState(State.DRAG);
				break;
			case MotionEvent.ACTION_MOVE:
				if (owner.state == State.DRAG) {
					float deltaX = curr.x - lastTouch.x;
					float deltaY = curr.y - lastTouch.y;
					float fixTransX = owner.fixDragTranslation(deltaX, owner.viewWidth,
							owner.getImageWidth());
					float fixTransY = owner.fixDragTranslation(deltaY, owner.viewHeight,
							owner.getImageHeight());
					owner.matrix.postTranslate(fixTransX, fixTransY);
					owner.fixTranslation();
					// lastTouch takes the raw finger position, not the adjusted shift, so each
					// move is measured from where the finger actually was.
					lastTouch.set(curr.x, curr.y);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				owner.setState(State.NONE);
				break;
			}
		}
		owner.setImageMatrix(owner.matrix);
		if (owner.userTouchListener != null) {
			owner.userTouchListener.onTouch(v, event);
		}
		if (owner.redrawCallback != null) {
			owner.redrawCallback.onUpdate();
		}
		return true;
	}
}
