package com.taltadex.classes;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
	final TouchImageView view;
	
	ScaleListener(TouchImageView view){
		super();
		this.view=view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		// getScaleFactor is relative to the previous event, so each call applies a small step
		// rather than an absolute zoom.
		view.updateZoom(detector.getScaleFactor(), 
				detector.getFocusX(), 
				detector.getFocusY(), 
				true);
		if(view.transformListener!=null){//We pass the onTransform callback
			view.transformListener.onTransformChanged();
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		view.setState(TouchState.ZOOM);
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		super.onScaleEnd(detector);
		// NONE is set before any animation is created. ZoomAnimation's constructor then switches
		// the state to ANIMATE_ZOOM.
		view.setState(TouchState.NONE);
		boolean animateToZoomBounds=false;
		float targetZoom=view.currentZoom;

		// For example, with maxZoom 3 and a pinch ending at 3.4, the target becomes 3 and the
		// image animates back. A zoom within the limits starts no animation.
		if(view.currentZoom>view.maxZoom)
		{
			targetZoom = view.maxZoom;
			animateToZoomBounds = true;

		}else if (view.currentZoom<view.minZoom)
		{
			targetZoom = view.minZoom;
			animateToZoomBounds = true;

		}

		if(animateToZoomBounds)
		{
			// The bounce-back is centred on the middle of the view, not on the pinch focus.
			ZoomAnimation anim=new ZoomAnimation(view,targetZoom,view.viewWidth/2,view.viewHeight/2,true);
			view.compatPostOnAnimation(anim);

		}
	}

}
