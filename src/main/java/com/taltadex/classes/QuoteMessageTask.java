/*
 * Runnable that, when run, sends the stored type and content to the owning view through
 * sendToChat.
 */
package com.taltadex.classes;

class QuoteMessageTask implements Runnable {
	final ChatView owner;
	private final String text;
	private final int type;

	QuoteMessageTask(ChatView chatView, int msgType, String msgContent) {
		owner = chatView;
		type = msgType;
		text = msgContent;
	}

	@Override
	public void run() {
		owner.sendToChat(type, text);
	}
}
