/*
 * Click handler for a music message that cancels an upload in progress, toggles playback of a
 * local copy, or starts or queues the download. Transfer state comes from AnimatedValueRegistry
 * under the media path, and the progress listener and completion callback are bound to that entry
 * on each click. Starting playback also binds the second listener pair to a "Playing_" entry keyed
 * by the title, and every branch finishes by refreshing the track view so the buttons and seek
 * display match the new state.
 */
package com.taltadex.chat;

import android.view.View;

import com.taltadex.classes.Message2;
import com.taltadex.classes.MessageStatus;
import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.DownloadQueue;
import com.lanneto.classes.ActionCallback;
import com.lanneto.classes.ValueListener;

import java.io.File;

class TrackClickListener implements View.OnClickListener {
    final MessageAdapter player;
    private final Message2 item;
    private final String path;
    private final ValueListener progressListener;
    private final ActionCallback completionCallback;
    private final PlayerViewHolder track;
    private final String title;
    private final ValueListener downloadProgressListener;
    private final ActionCallback downloadCompletionCallback;

TrackClickListener(MessageAdapter player, Message2 item, String path, ValueListener progressListener, ActionCallback completionCallback, PlayerViewHolder track, String title, ValueListener downloadProgressListener, ActionCallback downloadCompletionCallback) {
        this.player = player;
        this.item = item;
        this.path = path;
        this.progressListener = progressListener;
        this.completionCallback = completionCallback;
        this.track = track;
        this.title = title;
        this.downloadProgressListener = downloadProgressListener;
        this.downloadCompletionCallback = downloadCompletionCallback;
    }

    @Override
    public void onClick(View v) {
        // A message still sending with an active entry for its path is an upload in progress; the
        // click cancels it by deleting the message and removing it from the adapter.
        if (item.state == MessageStatus.sending && AnimatedValueRegistry.isEnabled(path)) {
            item.Delete(player.context);
            player.remove(item);
        } else {
            // A value from 0 to 100 means a transfer is running: show that percentage and switch
            // the track view to its artist display.
            int progress = (int) AnimatedValueRegistry.bindValue(path, progressListener, completionCallback);
            if (progress >= 0 && progress <= 100) {
                player.setProgress(track.musicLoad, progress);
                player.updateMediaButtons("load", true, track.musicPlay, track.musicPause, track.musicClose, track.musicLoad, track.musicDownload);
                player.updateTrackView("artist", track);
            }
            // The path itself is checked first, then the copy at getAbrakDirPath, and only then is
            // a download started.
            if (AppUtils.fileExists(path)) {
                // The same click toggles: start playback when this path is not playing, otherwise
                // pause.
                if (!player.isTrackPlaying(path)) {
                    // Binds the second listener pair to the "Playing_" entry for this title before
                    // playback starts, so updates for that entry reach this track.
                    AnimatedValueRegistry.bindValue("Playing_" + title, downloadProgressListener, downloadCompletionCallback);
                    player.startPlayback(path);
                    player.updateMediaButtons("pause", true, track.musicPlay, track.musicPause, track.musicClose, track.musicLoad, track.musicDownload);
                } else {
                    player.pausePlayback();
                    player.updateMediaButtons("play", true, track.musicPlay, track.musicPause, track.musicClose, track.musicLoad, track.musicDownload);
                }
                // The seek display is refreshed whichever way the toggle went.
                player.updateTrackView("seek", track);
            } else if (!AnimatedValueRegistry.isEnabled(path)) {
                if (new File(AppUtils.getAbrakDirPath(path)).exists()) {
                    // The same toggle as above, applied to the copy at getAbrakDirPath.
                    if (!player.isTrackPlaying(AppUtils.getAbrakDirPath(path))) {
                        AnimatedValueRegistry.bindValue("Playing_" + title, downloadProgressListener, downloadCompletionCallback);
                        player.startPlayback(AppUtils.getAbrakDirPath(path));
                        player.updateMediaButtons("pause", true, track.musicPlay, track.musicPause, track.musicClose, track.musicLoad, track.musicDownload);
                    } else {
                        player.pausePlayback();
                        player.updateMediaButtons("play", true, track.musicPlay, track.musicPause, track.musicClose, track.musicLoad, track.musicDownload);
                    }
                    player.updateTrackView("seek", track);
                } else {
                    // No local copy: start a download at 0% and show the artist display while it
                    // loads.
                    DownloadQueue.Download(path);
                    player.setProgress(track.musicLoad, 0);
                    player.updateMediaButtons("load", true, track.musicPlay, track.musicPause, track.musicClose, track.musicLoad, track.musicDownload);
                    player.updateTrackView("artist", track);
                }
            } else {
                // A transfer for this path is already active, so the path is only queued.
                DownloadQueue.enqueue(path);
            }
        }
    }
}
