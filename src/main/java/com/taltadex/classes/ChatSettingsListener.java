package com.taltadex.classes;

import android.content.Intent;

import com.taltadex.abrakchat.ChatSettingActivity;

class ChatSettingsListener implements com.a.a.b_2 {
	final ChatView owner;

	ChatSettingsListener(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public void a(com.a.a.a_2 transition) {
	}

	@Override
	public void b(com.a.a.a_2 transition) {
	}

	@Override
	public void c(com.a.a.a_2 transition) {
		// Opens settings for the current chat, identified by its address.
		Intent intent = new Intent(owner.context, ChatSettingActivity.class);
		intent.putExtra("Address", owner.currentChat.address);
		intent.setFlags(65536);
		owner.context.startActivity(intent);
	}

	@Override
	public void d(com.a.a.a_2 transition) {
	}
}
