/*
 * Returns a video message's controls to the play state when the bound action completes; video has
 * no pause view, so null is passed.
 */
package com.taltadex.chat;

import com.lanneto.classes.ActionCallback;

class PlayCallback2 implements ActionCallback {
    final MessageAdapter player;
    private final PlayerViewHolder track;

PlayCallback2(MessageAdapter player, PlayerViewHolder track) {
        this.player = player;
        this.track = track;
    }

    @Override
    public void onComplete() {
        player.updateMediaButtons("play", true, track.videoPlay, null, track.videoClose, track.videoLoad, track.videoDownload);
    }
}
