/*
 * Listener told when an ObservableScrollView scrolls, with new and old positions.
 */
package com.lanneto.classes;

public interface OnScrollListener
{
	void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY);
}
