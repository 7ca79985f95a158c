package com.taltadex.classes;

import android.view.View;

import com.taltadex.managers.ImageLoaderConfig;

class ImageLoadListener implements com.a.a.b_2 {
	final ChatView owner;

	ImageLoadListener(ChatView chatView) {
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
		// An empty avatar URL falls back to a bundled drawable.
		if (owner.currentChat.avatarInfo.imageUrl.equals(""))
			ImageLoaderConfig.imageLoader.a("drawable://2130838111", owner.backgroundImage, ImageLoaderConfig.noDiskCacheOptions);
		else
			ImageLoaderConfig.imageLoader.a(owner.currentChat.avatarInfo.imageUrl, owner.backgroundImage, ImageLoaderConfig.noDiskCacheOptions);

		owner.messageAdapter.notifyDataSetChanged();
		// Defaults to the last message. A message whose rowId equals lastReadTime overrides this,
		// and the last such match wins.
		int position = owner.messages.size() - 1;

		for (int i = 0; i < owner.messages.size(); i++)
			if (owner.messages.get(i).rowId == owner.messageAdapter.lastReadTime)
				position = i;

		owner.messageList.setSelection(position + 1);

		// The chat whose userId is "-1" gets no typing area.
		if (owner.currentChat.userId.equals("-1"))
			owner.typingArea.setVisibility(View.GONE);
		else
			owner.typingArea.setVisibility(View.VISIBLE);
	}

	@Override
	public void d(com.a.a.a_2 transition) {
	}
}
