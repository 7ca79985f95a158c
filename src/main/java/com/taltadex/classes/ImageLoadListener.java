/*
 * Animation listener that, when the animation ends, reloads the chat background from the current
 * chat's avatar URL, or a fixed drawable when that URL is empty, then refreshes the message list,
 * scrolls to the last-read message and shows the typing area unless the chat's userId is "-1".
 */
package com.taltadex.classes;

import android.view.View;
import com.nineoldandroids.animation.Animator;

import com.taltadex.managers.ImageLoaderConfig;

class ImageLoadListener implements Animator.AnimatorListener {
	final ChatView owner;

	ImageLoadListener(ChatView chatView) {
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
		if (owner.currentChat.avatarInfo.imageUrl.equals(""))
			ImageLoaderConfig.imageLoader.displayImage("drawable://2130838111", owner.backgroundImage, ImageLoaderConfig.noDiskCacheOptions);
		else
			ImageLoaderConfig.imageLoader.displayImage(owner.currentChat.avatarInfo.imageUrl, owner.backgroundImage, ImageLoaderConfig.noDiskCacheOptions);

		owner.messageAdapter.notifyDataSetChanged();
		// Defaults to the last message. A message whose rowId equals lastReadTime overrides this,
		// and the last such match wins.
		int position = owner.messages.size() - 1;

		for (int i = 0; i < owner.messages.size(); i++)
			if (owner.messages.get(i).rowId == owner.messageAdapter.lastReadTime)
				position = i;

		// Selection is one past the chosen index: with 10 messages and no match, position 9
		// selects 10; an empty list gives -1 and selects 0.
		owner.messageList.setSelection(position + 1);

		if (owner.currentChat.userId.equals("-1"))
			owner.typingArea.setVisibility(View.GONE);
		else
			owner.typingArea.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationCancel(Animator transition) {
	}
}
