/*
 * Applies delivery and like events, given as strings such as "Seen=42", to messages in every chat
 * of ChatView.openChats, then refreshes the adapter. Sent, Delivered and Seen look up messageId
 * and change only messages whose fromId is "me"; Liked and Unliked look up rowId and change
 * likeCount by one. Each branch stops at its first update; if nothing matches, later branches
 * still test the same string.
 */
package com.taltadex.classes;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ReceiptStatusHandler extends Handler {
	final ChatView owner;

	ReceiptStatusHandler(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public void handleMessage(Message message) {
		String result = (String) message.obj;

		if (result.contains("Sent")) {
			// The text after "=" must be an integer or parseInt throws NumberFormatException;
			// "Sent=42" gives id 42.
			int id = Integer.parseInt(result.split("=")[1]);
			for (ChatMessageRow chat : ChatView.openChats)
				for (Message2 m : chat.messages)
					if (m.messageId == id) {
						// A matching id on a message not from "me" is skipped and the search goes
						// on.
						if (m.fromId.equals("me")) {
							m.state = MessageStatus.sent;
							owner.messageAdapter.notifyDataSetChanged();
							return;
						}
					}
		}
		if (result.contains("Delivered")) {
			int id = Integer.parseInt(result.split("=")[1]);
			for (ChatMessageRow chat : ChatView.openChats)
				for (Message2 m : chat.messages)
					if (m.messageId == id) {
						if (m.fromId.equals("me")) {
							m.state = MessageStatus.delivered;
							owner.messageAdapter.notifyDataSetChanged();
							// For a one-to-one chat, delivery also passes a "userId=+" status
							// string to Contact.updateStatus, stores the online label as the
							// chat's state, and updates the subtitle when that chat is the open
							// one.
							if (!chat.isGroup) {
								Contact.updateStatus(chat.userId
										+ "=+");
								chat.state = "آنلاین";
								if (chat.userId == owner.currentChat.userId) {
									owner.subtitleText.setText("آنلاین");
									owner.subtitleText.setVisibility(View.VISIBLE);
								}
							}
							return;
						}
					}
		}
		if (result.contains("Seen")) {
			int id = Integer.parseInt(result.split("=")[1]);
			for (ChatMessageRow chat : ChatView.openChats)
				for (Message2 m : chat.messages)
					if (m.messageId == id){
						if (m.fromId.equals("me")) {
							m.state = MessageStatus.seen;
							owner.messageAdapter.notifyDataSetChanged();
							// Seen repeats the same online marking as Delivered.
							if (!chat.isGroup) {
								Contact.updateStatus(chat.userId
										+ "=+");
								chat.state = "آنلاین";
								if (chat.userId == owner.currentChat.userId) {
									owner.subtitleText.setText("آنلاین");
									owner.subtitleText.setVisibility(View.VISIBLE);
								}
							}
							return;
						}
					}
		}
		// "Unliked" also contains "Liked"
		if (result.contains("Liked") && !result.contains("Unliked")) {
			// Likes match by rowId, not messageId: "Liked=7" adds one to the message whose rowId
			// is 7.
			int id = Integer.parseInt(result.split("=")[1]);
			for (ChatMessageRow chat : ChatView.openChats)
				for (Message2 m : chat.messages)
					if (m.rowId == id) {
						m.likeCount++;
						owner.messageAdapter.notifyDataSetChanged();
						return;
					}
		}
		if (result.contains("Unliked")) {
			int id = Integer.parseInt(result.split("=")[1]);
			for (ChatMessageRow chat : ChatView.openChats)
				for (Message2 m : chat.messages)
					if (m.rowId == id) {
						m.likeCount--;
						owner.messageAdapter.notifyDataSetChanged();
						return;
					}
		}
	}
}
