/*
 * On a move notification, relocates its bound chat row to the given position in the owning
 * ChatView, then re-lays out the chats.
 */
package com.taltadex.classes;

class ChatMoveCallback implements OnChatMoveListener {
	final ChatView owner;
	private final ChatMessageRow chat;

	ChatMoveCallback(ChatView chatView, ChatMessageRow chat) {
		owner = chatView;
		this.chat = chat;
	}

	@Override
	public void onChatMove(int position) {
		owner.moveChatTo(chat, position);
		owner.layoutChats(true);
	}
}
