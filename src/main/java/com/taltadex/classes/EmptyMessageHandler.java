/*
 * Handler tied to a ChatView whose handleMessage only casts the message payload to a String.
 */
package com.taltadex.classes;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler extends Handler {
	final ChatView owner;

	EmptyMessageHandler(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public void handleMessage(Message msg) {
		String input = (String) msg.obj;
	}
}
