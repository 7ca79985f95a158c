/*
 * Turns a user's drag on a track's seek bar into one seek on the adapter's MediaPlayer, applied
 * only when the drag ends.
 */
package com.taltadex.chat;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MessageAdapter player;
private final String trackKey;
    /**
     * -1 means no seek is waiting.
     */
    int pendingSeek;

SeekBarListener(MessageAdapter player, String trackKey) {
        this.player = player;
        this.trackKey = trackKey;
        this.pendingSeek = -1;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags while this track is playing are kept; programmatic updates and other
        // tracks are ignored.
        if (player.isTrackPlaying(trackKey) && fromUser) {
            this.pendingSeek = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // progress is a percentage of the track duration
        if (pendingSeek != -1) {
            // For example, 25 on a 200000 ms track seeks to 50000 ms; multiplying before dividing
            // keeps precision in integer math.
            player.mediaPlayer.seekTo((pendingSeek * player.mediaPlayer.getDuration()) / 100);
            pendingSeek = -1;
        }
    }
}
