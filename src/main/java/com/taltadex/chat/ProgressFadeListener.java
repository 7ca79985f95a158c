package com.taltadex.chat;

import android.view.View;

import com.lanneto.classes.ValueListener;

/**
 * Switches a row from its action view to the download indicator when the first progress value
 * arrives.
 */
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
        if (value >= 0 && value <= 100) {
            // The visibility check makes the swap and the loading animation start once, not on
            // every progress update.
            if (track.downloadView.getVisibility() != View.VISIBLE) {
                track.downloadView.setVisibility(View.VISIBLE);
                com.a.c.c.a(track.actionView).j(0f).k(0f).l(0f).a(250).a();
                com.a.c.c.a(track.downloadView).j(1f).k(1f).l(1f).a(250).a();
                track.downloadView.startAnimation(player.loadingAnimation);
            }
        }
    }
}
