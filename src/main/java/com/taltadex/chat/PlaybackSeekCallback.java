/*
 * On completion, sets a music track's controls back to play and refreshes the track's seek display
 * through updateTrackView.
 */
package com.taltadex.chat;

import com.lanneto.classes.ActionCallback;

class PlaybackSeekCallback implements ActionCallback {
    final MessageAdapter player;
private final PlayerViewHolder track;

PlaybackSeekCallback(MessageAdapter player, PlayerViewHolder track) {
        this.player = player;
        this.track = track;
    }

    @Override
    public void onComplete() {
        player.updateMediaButtons("play", true, track.musicPlay, track.musicPause, track.musicClose, track.musicLoad, track.musicDownload);
        player.updateTrackView("seek", track);
    }
}
