package com.taltadex.abrakchat;

import com.taltadex.classes.Message2;
import com.taltadex.managers.ChatCallback;

/**
 * The settings screen's socket listener. Only group and user events (SET_USERS_INFO, member
 * changes, renames) are passed on, to refreshHandler, which redraws the member strip.
 */
class CommentProfileListener implements ChatCallback {
	final ChatSettingActivity activity;

	CommentProfileListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpened() {
	}

	@Override
	public void onMessage(String data) {
	}

	@Override
	public void setListener(Message2 message) {
	}

	@Override
	public void onClosed() {
	}

	@Override
	public void onError(String data) {
	}

	@Override
	public void removeListener(Message2 message) {
		activity.refreshHandler.obtainMessage(0, message).sendToTarget();
	}

	@Override
	public void onConnectionLost() {
	}

	@Override
	public void sendText(String data) {
	}

	@Override
	public void sendCommand(String data) {
	}

	@Override
	public void sendInvite(String data) {
	}

	@Override
	public void sendAccept(String data) {
	}
}
