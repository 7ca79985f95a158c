package com.taltadex.classes;

//This is touch state enum
enum TouchState {
	/**
	 * ZOOM and ANIMATE_ZOOM block dragging; a touch in FLING cancels the fling.
	 */
	NONE,DRAG,ZOOM,FLING,ANIMATE_ZOOM
}
