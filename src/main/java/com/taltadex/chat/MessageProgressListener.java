/*
 * Maps transfer progress for a video message onto its buttons: a value from 0 to 100 shows the
 * load state with that percentage, for example 42.7 as 42 after the int cast. Any other value ends
 * the transfer: play if the file now exists, otherwise the registry entry is dropped and the
 * download button is shown again.
 */
package com.taltadex.chat;

import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.lanneto.classes.ValueListener;

class MessageProgressListener implements ValueListener {
    final MessageAdapter player;
private final PlayerViewHolder track;
    private final String path;

MessageProgressListener(MessageAdapter player, PlayerViewHolder track, String path) {
        this.player = player;
        this.track = track;
        this.path = path;
    }

    @Override
    public void onValueChanged(float value) {
        if (value >= 0 && value <= 100) {
            player.setProgress(track.videoLoad, (int) value);
            player.updateMediaButtons("load", true, track.videoPlay, null, track.videoClose, track.videoLoad, track.videoDownload);
        } else if (AppUtils.fileExists(path)) {
            player.updateMediaButtons("play", true, track.videoPlay, null, track.videoClose, track.videoLoad, track.videoDownload);
        } else {
            AnimatedValueRegistry.removeEntry(path);
            player.updateMediaButtons("download", true, track.videoPlay, null, track.videoClose, track.videoLoad, track.videoDownload);
        }
    }
}
