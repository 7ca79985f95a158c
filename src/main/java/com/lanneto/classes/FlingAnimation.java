/*
 * Runnable that carries out a fling on a TouchImageView. The constructor puts the view in FLING
 * state and starts a FlingScroller from the matrix's current translation. The scroller is bounded
 * so an image larger than the view moves only until its edge meets the view's edge. Each run moves
 * the matrix by the scroller's change since the last run and passes itself to
 * TouchImageView.access$700 again. cancel stops the scroller and sets the state back to NONE.
 */
package com.lanneto.classes;

class FlingAnimation implements Runnable {
	final TouchImageView owner;
	int lastX;
	int lastY;
	FlingScroller scroller;

	FlingAnimation(TouchImageView myTouchImageView, int velocityX, int velocityY) {
		owner = myTouchImageView;
		owner.setState(State.FLING);
		scroller = new FlingScroller(myTouchImageView, myTouchImageView.context);
		owner.matrix.getValues(owner.matrixValues);
		// indices 2 and 5 hold the x and y translation
		int startX = (int) (owner.matrixValues[2]);
		int startY = (int) (owner.matrixValues[5]);
		int minX;
		int maxX;
		int minY;
		int maxY;
		// An image wider than the view may move in x from viewWidth minus imageWidth up to 0, so
		// an image 1500 wide in a view 1000 wide allows -500 to 0. A narrower image gets min equal
		// to max, which pins it horizontally.
		if (owner.getImageWidth() > owner.viewWidth) {
			minX = owner.viewWidth - (int) owner.getImageWidth();
			maxX = 0;
		} else {
			minX = startX;
			maxX = startX;
		}
		if (owner.getImageHeight() > owner.viewHeight) {
			minY = owner.viewHeight - (int) owner.getImageHeight();
			maxY = 0;
		} else {
			maxY = startY;
			minY = startY;
		}
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY);

		lastX = startX;
		lastY = startY;
	}

	public void cancel() {
		if (scroller != null) {
			owner.setState(State.NONE);
			scroller.forceFinish(true);
		}
	}

	public void run() {
		if (owner.redrawCallback != null)
			owner.redrawCallback.onUpdate();
		// Once the fling finishes, scroller is set to null, so a later cancel does nothing and
		// leaves the state as it is.
		if (scroller.isFinished()) {
			scroller = null;
			return;
		}
		if (scroller.computeScrollOffset()) {
			int newX = scroller.getCurrX();
			int newY = scroller.getCurrY();
			// Only the change since the previous frame is applied, because postTranslate adds to
			// the existing matrix.
			int transX = newX - lastX;
			int transY = newY - lastY;
			lastX = newX;
			lastY = newY;

			owner.matrix.postTranslate(transX, transY);
			owner.fixTranslation();
			owner.setImageMatrix(owner.matrix);
			TouchImageView.access$700(owner, this);
		}
	}
}
