/*
 * Shows the owner's settings when the layout reports expanded and hides them when it reports
 * collapsed.
 */
package com.taltadex.classes;

class LayoutToggleListener implements OnLayoutToggleListener {
	final ChatView owner;

	LayoutToggleListener(ChatView chatView) {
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
