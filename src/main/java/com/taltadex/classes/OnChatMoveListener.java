package com.taltadex.classes;

/**
 * Told when an open chat's tab is to move to another place among the tabs.
 */
public interface OnChatMoveListener {
	void onChatMove(int position);
}
