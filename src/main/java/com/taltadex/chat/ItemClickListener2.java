/*
 * Tap handler for gallery items that were not found on disk when bound. In selection mode it
 * toggles the item; otherwise it opens the item, or starts or queues its download. It gets the
 * same listeners that bindDownloadState registered and registers them again, so progress still
 * reaches this row.
 */
package com.taltadex.chat;

import android.view.View;

import com.taltadex.abrakchat.GalleryActivity;
import com.taltadex.classes.Message2;
import com.taltadex.classes.MessageType;
import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.DownloadQueue;
import com.lanneto.classes.ActionCallback;
import com.lanneto.classes.ValueListener;

import java.io.File;

class ItemClickListener2 implements View.OnClickListener {
    private final int position;
    private final Message2 item;
    private final ViewHolder holder;
    private final ValueListener progressListener;
    private final ActionCallback doneListener;
    private final String path;
    final GalleryAdapter adapter;

    ItemClickListener2(GalleryAdapter adapter, int position, ViewHolder holder, Message2 item, String path, ValueListener progressListener,
                       ActionCallback doneListener) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
        this.path = path;
        this.progressListener = progressListener;
        this.doneListener = doneListener;
    }

    @Override
    public void onClick(View c) {
        // if media is image no loading
        if (adapter.isSelectionMode()) {
            // The count is refreshed after each toggle, and when the last item is deselected the
            // delete action is hidden too.
            adapter.toggleSelection(position, holder);
            ((GalleryActivity) adapter.context).updateCount();
            if (adapter.getSelectedPositions().size() == 0)
                ((GalleryActivity) adapter.context).HideDelete(null);
        } else if (item.getType() == MessageType.image) {
            AppUtils.setChildrenVisibility(holder.videoParent, View.GONE);
            // Images are opened straight from the URL with no download step.
            adapter.openMedia(path, item);
        } else {
            // A value in range shows its frame at once and fades in the loading controls.
            int percent = (int) AnimatedValueRegistry.bindValue(path, progressListener, doneListener);
            if (percent >= 0 && percent <= 100) {
                adapter.setProgressBackground(holder.videoLoad, percent);
                adapter.updateControls("load", true, null, null, holder.videoClose, holder.videoLoad, holder.videoDownload);
            }

            // Order matters: a file at the path opens first; if no download is running, a copy in
            // the app directory opens, or else a new download starts at frame 0; if one is
            // running, the path is enqueued.
            if (AppUtils.fileExists(path))
                adapter.openMedia(path, item);
            else if (!AnimatedValueRegistry.isEnabled(path)) {
                if (!(new File(AppUtils.getAbrakDirPath(path))).exists()) {
                    DownloadQueue.Download(path);
                    adapter.setProgressBackground(holder.videoLoad, 0);
                    adapter.updateControls("load", true, null, null, holder.videoClose, holder.videoLoad, holder.videoDownload);
                } else
                    adapter.openMedia(AppUtils.getAbrakDirPath(path), item);
            } else {
                DownloadQueue.enqueue(path);
            }
        }
    }
}
