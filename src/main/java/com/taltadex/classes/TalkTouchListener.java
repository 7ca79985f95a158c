package com.taltadex.classes;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hold to talk: pressing starts recording, releasing stops it and sends the voice note when it is
 * longer than a second.
 */
class TalkTouchListener implements View.OnTouchListener {
	final ChatView owner;

	TalkTouchListener(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.startRecording();
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (owner.isRecording) {
				if (owner.stopRecording()) {
					owner.messageInput.setText("");
					owner.sendText();
				} else
					owner.draft.localMediaPath = "";
			}
			return true;
		}
		return false;
	}
}
