package com.taltadex.classes;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the input closes the attachments and sticker panels so the keyboard takes their
 * place.
 */
class MessageInputTouchListener implements View.OnTouchListener {
	final ChatView owner;

	MessageInputTouchListener(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (owner.stickersPanel.getVisibility() == View.VISIBLE)
				owner.showKeyboard();
			owner.attachmentsPanel.setVisibility(View.GONE);
		}
		return false;
	}
}
