/*
 * Shows the owner's settings when the layout reports expanded and hides them when it reports
 * collapsed.
 */
package com.taltadex.classes;

class LayoutToggleCallback implements OnLayoutToggleListener {
	final ChatView owner;

	LayoutToggleCallback(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public void onLayoutToggle(boolean expanded) {
		if (expanded)
			owner.showSettings();
		else
			owner.hideSettings();
	}
}
