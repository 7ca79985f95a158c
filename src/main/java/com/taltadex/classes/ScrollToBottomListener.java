package com.taltadex.classes;

import android.view.View;
import android.view.animation.Interpolator;

import com.taltadex.managers.AppUtils;

/**
 * Disables the banner's clicks before hiding it, resets the unread count and scrolls to the last
 * item.
 */
class ScrollToBottomListener implements View.OnClickListener {
	
	final ChatView owner;
	
	ScrollToBottomListener(ChatView owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.newMessagesText.setClickable(false);
		com.a.c.c.a(owner.newMessagesText)
		.l( 0.0f).i( -AppUtils.dpToPx(30))
		.a( 100L)
		.a((Interpolator)null)
		.a();
		owner.newMessageCount=0;
		owner.messageList.smoothScrollToPosition(owner.messageAdapter.getCount() -1);
	}
}
