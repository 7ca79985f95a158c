/*
 * Reacts to the first in-range progress value by swapping a track's action view for the download
 * indicator with a short scale and fade animation.
 */
package com.taltadex.chat;

import android.view.View;

import com.lanneto.classes.ValueListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

class ProgressFadeListener implements ValueListener {
    final MessageAdapter player;
    private final PlayerViewHolder track;

ProgressFadeListener(MessageAdapter player, PlayerViewHolder track) {
        this.player = player;
        this.track = track;
    }

/**
     * Swaps the action view for the animated download indicator once progress is reported.
     */

@Override
    public void onValueChanged(float value) {
        // Values outside 0 to 100 are ignored.
        if (value >= 0 && value <= 100) {
            // The visibility check lets the swap run once; later progress values leave the views
            // alone.
            if (track.downloadView.getVisibility() != View.VISIBLE) {
                track.downloadView.setVisibility(View.VISIBLE);
                // Both animations last 250 ms: the action view shrinks and fades to nothing while
                // the download view grows to full size.
                ViewPropertyAnimator.animate(track.actionView).scaleX(0f).scaleY(0f).alpha(0f).setDuration(250).start();
                ViewPropertyAnimator.animate(track.downloadView).scaleX(1f).scaleY(1f).alpha(1f).setDuration(250).start();
                track.downloadView.startAnimation(player.loadingAnimation);
            }
        }
    }
}
