package com.taltadex.classes;

/**
 * Told when the front tab is tapped again: expanded opens the chat's settings panel.
 */
public interface OnLayoutToggleListener {
	void onLayoutToggle(boolean expanded);
}
