package com.taltadex.classes;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchImageListener implements View.OnTouchListener{
	final TouchImageView view;
	/**
	 * The previous touch point, so each move translates only by the movement since the last event.
	 */
	private PointF lastTouch;

	TouchImageListener(TouchImageView view){
		this.view=view;
		lastTouch=new PointF();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		view.scaleDetector.onTouchEvent(event);
		view.gestureDetector.onTouchEvent(event);
		PointF currentTouch=new PointF(event.getX(),event.getY());

		// During ZOOM or ANIMATE_ZOOM the switch is skipped, so a pinch or zoom animation is not
		// also panned.
		if(view.state==TouchState.NONE || view.state==TouchState.DRAG || view.state==TouchState.FLING){
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN://Finger down
				lastTouch.set(currentTouch);

				//If there is a running fling operation,cancel it
				if(null!=view.fling){
					view.fling.cancelFling();
				}
				view.setState(TouchState.DRAG);
				break;
			case MotionEvent.ACTION_POINTER_UP://Finger lifted
			case MotionEvent.ACTION_UP://Finger lifted
				view.setState(TouchState.NONE);
				break;
			case MotionEvent.ACTION_MOVE://Finger moved
				if(view.state==TouchState.DRAG)
				{
					float deltaX=currentTouch.x-lastTouch.x;
					float deltaY=currentTouch.y-lastTouch.y;
					float scaleWidth = view.getImageWidth();
					float scaleHeight = view.getImageHeight();


					// Each axis gets its raw delta together with the view size and the scaled
					// image size.
					float fixTransX=view.fixDragDelta(deltaX, view.viewWidth, scaleWidth);
					float fixTransY=view.fixDragDelta(deltaY, view.viewHeight, scaleHeight);
					view.matrix.postTranslate(fixTransX,fixTransY);
					// After translating, the matrix is corrected before it is shown.
					view.fixTranslation();
					lastTouch.set(currentTouch.x,currentTouch.y);
				}
				break;

			}

		}
		view.setImageMatrix(view.matrix);


		if(view.userTouchListener!=null){//We pass the touch callback
			view.userTouchListener.onTouch(v, event);
		}

		if(view.transformListener!= null){//OnTransform callback
			view.transformListener.onTransformChanged();

		}
		// Returning true for every event keeps this listener receiving the rest of the gesture.
		return true;
	}

}
