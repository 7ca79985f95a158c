/*
 * Animation listener that opens ChatSettingActivity once an animation ends, passing the current
 * chat's address as the "Address" extra; the start, repeat and cancel callbacks do nothing.
 */
package com.taltadex.classes;

import android.content.Intent;
import com.nineoldandroids.animation.Animator;

import com.taltadex.abrakchat.ChatSettingActivity;

class ChatSettingsListener implements Animator.AnimatorListener {
	final ChatView owner;

	ChatSettingsListener(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public void onAnimationStart(Animator transition) {
	}

	@Override
	public void onAnimationRepeat(Animator transition) {
	}

	@Override
	public void onAnimationEnd(Animator transition) {
		Intent intent = new Intent(owner.context, ChatSettingActivity.class);
		intent.putExtra("Address", owner.currentChat.address);
		// setFlags replaces every flag on the intent with this single value rather than adding to
		// them.
		intent.setFlags(65536);
		owner.context.startActivity(intent);
	}

	@Override
	public void onAnimationCancel(Animator transition) {
	}
}
