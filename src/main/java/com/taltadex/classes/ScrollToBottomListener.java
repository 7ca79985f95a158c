/*
 * On a click, stops the new-messages label from taking clicks and fades it 30 dp upward over 100
 * ms. It then resets the unread counter and smooth-scrolls to the last list item.
 */
package com.taltadex.classes;

import android.view.View;
import android.view.animation.Interpolator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import com.taltadex.managers.AppUtils;

class ScrollToBottomListener implements View.OnClickListener {
	
	final ChatView owner;
	
	ScrollToBottomListener(ChatView owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.newMessagesText.setClickable(false);
		ViewPropertyAnimator.animate(owner.newMessagesText)
		.alpha( 0.0f).translationY( -AppUtils.dpToPx(30))
		.setDuration( 100L)
		.setInterpolator((Interpolator)null)
		.start();
		owner.newMessageCount=0;
		owner.messageList.smoothScrollToPosition(owner.messageAdapter.getCount() -1);
	}
}
