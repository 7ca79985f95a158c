/*
 * Runs one kinetic scroll of the zoomed image in a TouchImageView. The constructor reads the
 * current translation from the view's matrix, works out how far the image may travel on each axis
 * and starts a ScrollerWrapper fling within those limits. Each run() call advances the scroller,
 * applies only the change since the last frame to the matrix, then reposts itself until the
 * scroller stops. cancelFling ends the motion early and sets the view back to NONE.
 */
package com.taltadex.classes;

import android.graphics.Matrix;

class FlingAnimation implements Runnable{
	final TouchImageView view;
	ScrollerWrapper scroller;
	int lastX;
	int lastY;
	
	FlingAnimation(TouchImageView view,int velocityX,int velocityY){
		this.view=view;
		// Entering FLING here lets the touch listener treat a following finger-down as the cue to
		// cancel this fling.
		view.setState(TouchState.FLING);
		scroller = new ScrollerWrapper(view,view.context);
		// Refreshes matrixValues so that the start position is the translation the image has right
		// now.
		view.matrix.getValues(view.matrixValues);

		int startX = (int)view.matrixValues[Matrix.MTRANS_X];
		int startY = (int)view.matrixValues[Matrix.MTRANS_Y];
		int minX, maxX, minY, maxY;

		// When the image is wider than the view, the translation may range from the negative
		// overflow to zero. For example, a 1000 px image in a 400 px view gives minX -600 and maxX
		// 0.
		if (view.getImageWidth() > view.viewWidth) {
			minX = view.viewWidth - (int)view.getImageWidth();
			maxX = 0;

		} else {
			// An image no wider than the view gets equal bounds, so the fling cannot move it
			// horizontally.
			minX = maxX = startX;
		}

		if (view.getImageHeight() > view.viewHeight) {
			minY = view.viewHeight - (int)view.getImageHeight();
			maxY = 0;

		} else {
			minY = maxY = startY;
		}

		scroller.fling(startX, startY, velocityX, velocityY, minX,
				maxX, minY, maxY);
		// The last position starts at the fling origin so that the first frame's delta is measured
		// from where the image actually is.
		lastX=startX;
		lastY=startY;
	}

	public void cancelFling() {
		if (scroller != null) {
			view.setState(TouchState.NONE);
			// Once the scroller is forced to finish, the next run() sees isFinished and stops
			// reposting.
			scroller.forceFinished(true);
		}
	}

	@Override
	public void run() {
		if(view.transformListener!= null){//OnTransform callback
			view.transformListener.onTransformChanged();

		}

		if(scroller.isFinished()){
			// Dropping the scroller makes any later cancelFling call do nothing.
			scroller=null;
			return;
		}

		if (scroller.computeScrollOffset()) {
			int newX = scroller.getCurrX();
			int newY = scroller.getCurrY();
			// The matrix already holds the earlier frames' movement, so only the difference since
			// the previous frame is posted.
			int transX = newX -lastX;
			int transY = newY -lastY;
			lastX = newX;
			lastY = newY;
			view.matrix.postTranslate(transX, transY);
			//Let's check if image's edges are out of bounds
			view.fixTranslation();
			view.setImageMatrix(view.matrix);

			view.compatPostOnAnimation(this);
		}
	}
}
