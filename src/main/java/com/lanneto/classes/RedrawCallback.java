/*
 * Callback with one method that the touch, scale, fling and zoom helpers call after each step that
 * changes the image.
 */
package com.lanneto.classes;

public interface RedrawCallback {

	public abstract void onUpdate();

}
