package com.taltadex.classes;

/**
 * Called after drag, pinch, fling frames and zoom animation steps change the matrix.
 */
public interface RedrawListener{
	/**
	 * The method that will be called when image has been dragged or zoomed
	 */
	public void onTransformChanged();
}
