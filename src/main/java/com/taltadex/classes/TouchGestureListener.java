package com.taltadex.classes;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchGestureListener extends GestureDetector.SimpleOnGestureListener{

	final TouchImageView view;

	TouchGestureListener(TouchImageView view){
		super();
		this.view=view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {

		boolean consumed=false;
		if(view.doubleTapListener!= null){
			consumed = view.doubleTapListener.onDoubleTap(e);
		}
		if(view.state==TouchState.NONE){
			// The zoom goes to max only when currentZoom equals minZoom exactly. For example, with
			// limits 1 and 3, a zoom of 2 goes back to 1.
			float targetZoom = view.currentZoom==view.minZoom ? view.maxZoom: view.minZoom;
			ZoomAnimation anim=new ZoomAnimation(view,targetZoom,e.getX(),e.getY(),false);
			view.compatPostOnAnimation(anim);
			// The zoom animation marks the tap as consumed whatever the user listener returned.
			consumed = true;
		}
		return consumed;
	}


	@Override
	public void onLongPress(MotionEvent e) {

		view.performLongClick();

	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		if(view.doubleTapListener!= null)
			return view.doubleTapListener.onDoubleTapEvent(e);

		return false;
	}


	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if(view.doubleTapListener!= null)
			return view.doubleTapListener.onSingleTapConfirmed(e);

		// performClick runs only when no doubleTapListener is set.
		return view.performClick();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {


		//Cancel any running fling
		if (null != view.fling) {
			view.fling.cancelFling();
		}
		// The new animation's constructor sets the state to FLING. Keeping it in view.fling lets
		// the next finger-down cancel it.
		view.fling = new FlingAnimation(view,(int)velocityX,(int)velocityY);

		view.compatPostOnAnimation(view.fling);

		return super.onFling(e1, e2, velocityX, velocityY);
	}


}
