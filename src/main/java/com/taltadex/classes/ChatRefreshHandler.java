/*
 * Any message posted to this handler, whatever its content, makes each chat in the static
 * ChatView.openChats list reload its messages with the view's context.
 */
package com.taltadex.classes;

import android.os.Handler;
import android.os.Message;

class ChatRefreshHandler extends Handler {
	final ChatView owner;

	ChatRefreshHandler(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public void handleMessage(Message message) {
		for (ChatMessageRow chat : ChatView.openChats) {
			chat.refreshMessages(owner.context);
		}
	}
}
