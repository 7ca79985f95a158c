/*
 * Applies presence updates of the form "userId=state" to the open chat's subtitle; the adapter is
 * refreshed for every update, but the subtitle changes only when titleText exists and the id
 * matches.
 */
package com.taltadex.classes;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OnlineStatusHandler extends Handler {
	final ChatView owner;

	OnlineStatusHandler(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public void handleMessage(Message message) {
		String result = (String) message.obj;

		owner.messageAdapter.notifyDataSetChanged();

		if (owner.titleText != null) {
			String[] r = result.split("=");

			// "+" and "-" give fixed labels and anything else is parsed by ChatTime as a last-seen
			// time; "7=+" sets the "+" label only when user 7's chat is open.
			if (r[0].equals(owner.currentChat.userId)) {
				if (r[1].equals("+")) {
					owner.subtitleText.setText("آنلاین");
				} else if (r[1].equals("-")) {
					owner.subtitleText.setText("آفلاین");
				} else {
					ChatTime t = new ChatTime(r[1]);
					owner.subtitleText.setText("آخرین آنلاین "
							+ t.formatDateTime());
				}

				// The displayed text is stored as the chat's state, so an empty result hides the
				// subtitle below.
				owner.currentChat.state = owner.subtitleText.getText()
						.toString();
				
				if (owner.subtitleText.getText().toString().equals(""))
					owner.subtitleText.setVisibility(View.GONE);
				else
					owner.subtitleText.setVisibility(View.VISIBLE);
			}
		}
	}
}
