/*
 * Click handler for a video message: a click either cancels an upload still in progress, or starts
 * playback of a local copy, or starts or queues the download. Transfer state lives in
 * AnimatedValueRegistry under the media path, and the listener and callback passed in are attached
 * to that entry on each click, so later progress reaches the same buttons.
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

class MessageClickListener implements View.OnClickListener {
    final MessageAdapter player;
    private final Message2 item;
    private final String path;
    private final ValueListener progressListener;
    private final ActionCallback completionCallback;
    private final PlayerViewHolder track;

MessageClickListener(MessageAdapter player, Message2 item, String path, ValueListener progressListener, ActionCallback completionCallback, PlayerViewHolder track) {
        this.player = player;
        this.item = item;
        this.path = path;
        this.progressListener = progressListener;
        this.completionCallback = completionCallback;
        this.track = track;
    }

    @Override
    public void onClick(View v) {
        // An active registry entry for a message still sending means an upload is running; the
        // click cancels it by deleting the message and dropping it from the adapter.
        if (item.state == MessageStatus.sending && AnimatedValueRegistry.isEnabled(path)) {
            item.Delete(player.context);
            player.remove(item);
        } else {
            // bindValue attaches the listeners and returns the current value; a value from 0 to
            // 100, for example 37, means a transfer is running, so the load button shows 37%.
            int progress = (int) AnimatedValueRegistry.bindValue(path, progressListener, completionCallback);
            if (progress >= 0 && progress <= 100) {
                player.setProgress(track.videoLoad, progress);
                player.updateMediaButtons("load", true, track.videoPlay, null, track.videoClose, track.videoLoad, track.videoDownload);
            }
            // Lookup order: the path itself, then the copy at getAbrakDirPath, and only then a new
            // download.
            if (AppUtils.fileExists(path)) {
                player.playQueuedMessage(path);
            } else if (!AnimatedValueRegistry.isEnabled(path)) {
                if (new File(AppUtils.getAbrakDirPath(path)).exists()) {
                    player.playQueuedMessage(AppUtils.getAbrakDirPath(path));
                } else {
                    // No copy anywhere: start a fresh download and show the load state at 0%.
                    DownloadQueue.Download(path);
                    player.setProgress(track.videoLoad, 0);
                    player.updateMediaButtons("load", true, track.videoPlay, null, track.videoClose, track.videoLoad, track.videoDownload);
                }
            } else {
                // A transfer for this path is already active, so the path is only queued.
                DownloadQueue.enqueue(path);
            }
        }
    }
}
