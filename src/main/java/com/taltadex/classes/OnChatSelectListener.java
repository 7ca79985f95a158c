package com.taltadex.classes;

/**
 * Told when an open chat's tab is tapped; the tab has already been moved to the front.
 */
public interface OnChatSelectListener {
	void onChatSelect();
}
