package com.taltadex.classes;

import android.widget.ImageView;

/**
 * Bundles zoom, focus point and scale type with the view they belong to.
 */
class SavedState{
	final TouchImageView view;
	public float zoom;
	public float focusX;
	public float focusY;
	public ImageView.ScaleType scaleType;
	
	public SavedState(TouchImageView view , float zoom, float focusX,float focusY, ImageView.ScaleType scaleType){
		this.view=view;
		this.zoom=zoom;
		this.focusX=focusX;
		this.focusY=focusY;
		this.scaleType=scaleType;
	}
	

}
