package com.taltadex.abrakchat;

import com.taltadex.managers.Refreshable;

class LoadTopListener implements Refreshable {
	final ChatSettingActivity activity;

	LoadTopListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void perform() {
		// Called after each login: the screen's socket listener is set again.
		activity.addSocketListener();
	}
}
