/*
 * On selection, switches the owning view to the first entry of ChatView.openChats, which must be
 * non-empty.
 */
package com.taltadex.classes;

class FirstChatSelectListener implements OnChatSelectListener {
	final ChatView owner;

	FirstChatSelectListener(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public void onChatSelect() {
		owner.switchChat(ChatView.openChats.get(0));
	}
}
