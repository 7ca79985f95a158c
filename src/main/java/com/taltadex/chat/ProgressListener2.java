/*
 * Music-track counterpart of the video progress listener, driving the pause view as well: 0 to 100
 * shows loading with that percentage. Any other value shows play if the file exists, or removes
 * the registry entry and shows the download button.
 */
package com.taltadex.chat;

import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.lanneto.classes.ValueListener;

class ProgressListener2 implements ValueListener {
    final MessageAdapter player;
private final PlayerViewHolder track;
    private final String path;

ProgressListener2(MessageAdapter player, PlayerViewHolder track, String path) {
        this.player = player;
        this.track = track;
        this.path = path;
    }

    @Override
    public void onValueChanged(float value) {
        if (value >= 0 && value <= 100) {
            player.setProgress(track.musicLoad, (int) value);
            player.updateMediaButtons("load", true, track.musicPlay, track.musicPause, track.musicClose, track.musicLoad, track.musicDownload);
        } else if (AppUtils.fileExists(path)) {
            player.updateMediaButtons("play", true, track.musicPlay, track.musicPause, track.musicClose, track.musicLoad, track.musicDownload);
        } else {
            AnimatedValueRegistry.removeEntry(path);
            player.updateMediaButtons("download", true, track.musicPlay, track.musicPause, track.musicClose, track.musicLoad, track.musicDownload);
        }
    }
}
