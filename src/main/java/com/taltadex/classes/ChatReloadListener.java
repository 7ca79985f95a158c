/*
 * Refresh callback that, when performed, first calls persistChat and then registerChatListener on
 * the owning ChatView.
 */
package com.taltadex.classes;

import com.taltadex.managers.Refreshable;

class ChatReloadListener implements Refreshable {
	final ChatView owner;

	ChatReloadListener(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public void perform() {
		owner.persistChat();
		owner.registerChatListener();
	}
}
