/*
 * Completion callback that returns the action view to full size and opacity while the download
 * view shrinks and fades out over 250 ms, undoing DownloadClickListener's animation.
 */
package com.taltadex.chat;

import com.lanneto.classes.ActionCallback;
import com.nineoldandroids.view.ViewPropertyAnimator;

class ToggleAnimationCallback implements ActionCallback {
   
	
	final MessageAdapter adapter;
	
	
    private final PlayerViewHolder holder;

    ToggleAnimationCallback(MessageAdapter adapter, PlayerViewHolder holder) {
    	this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onComplete() {
    	ViewPropertyAnimator.animate(holder.actionView).scaleX(1).scaleY(1).alpha(1).setDuration(250).start();
		ViewPropertyAnimator.animate(holder.downloadView).scaleX(0).scaleY(0).alpha(0).setDuration(250).start();
    }
}
