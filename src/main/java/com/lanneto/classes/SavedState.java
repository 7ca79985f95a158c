/*
 * Holds a TouchImageView's zoom, translation and scale type as public fields, along with the view
 * they came from; the constructor only copies the values given.
 */
package com.lanneto.classes;

import android.widget.ImageView;

class SavedState {
	public float zoom;
	public float translateX;
	public float translateY;
	public ImageView.ScaleType scaleType;
	final TouchImageView owner;

	public SavedState(TouchImageView touchImageView, float zoom, float translateX,
			float translateY, ImageView.ScaleType scaleType) {
		owner = touchImageView;
		this.zoom = zoom;
		this.translateX = translateX;
		this.translateY = translateY;
		this.scaleType = scaleType;
	}
}
