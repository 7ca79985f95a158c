package com.taltadex.classes;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Switches the action button between send (some text) and sticker (no text), and sends the
 * typing notice.
 */
class MessageTextWatcher implements TextWatcher {
	final ChatView owner;

	MessageTextWatcher(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() > 0) {
			owner.showPanel("send");
			owner.notifyTyping();
		} else
			owner.showPanel("sticker");
	}
}
