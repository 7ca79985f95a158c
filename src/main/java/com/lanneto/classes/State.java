/*
 * Interaction states that the touch, fling and zoom handlers set and check to tell which gesture
 * currently controls the image matrix.
 */
package com.lanneto.classes;

enum State {
	NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM;
}
