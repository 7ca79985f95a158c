package com.taltadex.classes;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

class ZoomAnimation implements Runnable{

	final TouchImageView view;

	private PointF startPoint;
	private PointF endPoint;
	private float startZoom;
	private float targetZoom;
	private float focusX;
	private float focusY;
	private boolean stretchImage;
	private AccelerateDecelerateInterpolator interpolator;
	private long startTime;

	ZoomAnimation(TouchImageView view,float targetZoom,float focusX,float focusY,boolean stretchImage){
		this.view=view;
		this.interpolator = new AccelerateDecelerateInterpolator();
		// The ANIMATE_ZOOM state stops the touch listener from panning while the animation runs.
		view.setState(TouchState.ANIMATE_ZOOM);		
		startTime=System.currentTimeMillis();
		this.startZoom = view.currentZoom;
		this.targetZoom = targetZoom;
		this.stretchImage=stretchImage;
		PointF imageCenter = view.transformCoordTouchToBitmap(focusX, focusY, false);
		this.focusX = imageCenter.x;
		this.focusY = imageCenter.y;
		// The screen position where the focus point starts; the animation moves it to the view
		// centre.
		this.startPoint=view.transformCoordBitmapToTouch(this.focusX,this.focusY);
		this.endPoint = new PointF(view.viewWidth/2, view.viewHeight/2);

	}

	private float getInterpolatedProgress(){
		// Elapsed time is capped at 1 after 500 ms, so the last frame lands exactly on the target.
		float t =Math.min(1f, ((System.currentTimeMillis()-startTime)/500f));
		return this.interpolator.getInterpolation(t);
	}

	private void translateImage(float t){
		float x0 = startPoint.x + ((endPoint.x-startPoint.x)* t);
		float y0 = startPoint.y + ((endPoint.y-startPoint.y)* t);
		// The shift is the distance between where the focus point is now and where it should be at
		// progress t.
		PointF newPoint = view.transformCoordBitmapToTouch(focusX,focusY);
		view.matrix.postTranslate(x0-newPoint.x, y0-newPoint.y);
	}

	private double computeZoom(float t)
	{
		float scale = startZoom + ((targetZoom-startZoom)* t);
		// updateZoom takes a relative factor, so the wanted absolute zoom is divided by the
		// current one. For example, start 1, target 3 and t 0.5 give 2. With a current zoom of 1.6
		// the factor is 1.25.
		return (double) scale/ view.currentZoom;
	}

	@Override
	public void run() {

		float t=getInterpolatedProgress();

		double deltaScale=computeZoom(t);

		view.updateZoom(deltaScale, focusX, focusY, stretchImage);
		translateImage(t);
		// Zoom and translation are applied first, and then the combined matrix is corrected before
		// it is shown.
		view.fixScaleTranslation();
		view.setImageMatrix(view.matrix);

		if(view.transformListener!= null){//OnTransform callback
			view.transformListener.onTransformChanged();

		}

		if(t<1f){
			//We haven't finished zooming
			view.compatPostOnAnimation(this);
		}else{
			//Finished zooming
			view.setState(TouchState.NONE);
		}


	}

}
