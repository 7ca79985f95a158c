/*
 * When playback completes, returns a music track to its start: play button shown, time label set
 * to zero minutes and zero seconds via twoDigits, seek bar at 0.
 */
package com.taltadex.chat;

import com.taltadex.managers.AppUtils;
import com.lanneto.classes.ActionCallback;

class ResetCallback implements ActionCallback {
    final MessageAdapter player;
private final PlayerViewHolder track;

ResetCallback(MessageAdapter player, PlayerViewHolder track) {
        this.player = player;
        this.track = track;
    }

    @Override
    public void onComplete() {
        player.updateMediaButtons("play", true, track.musicPlay, track.musicPause, track.musicClose, track.musicLoad, track.musicDownload);
        track.timeText.setText(AppUtils.twoDigits(0) + ":" + AppUtils.twoDigits(0));
        track.seekBar.setProgress(0);
    }
}
