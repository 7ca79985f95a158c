/*
 * Receives download progress for one URL and updates that row's overlay from it.
 */
package com.taltadex.chat;

import android.view.View;

import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.lanneto.classes.ValueListener;

class ProgressListener implements ValueListener {
    private final ViewHolder holder;
    private final String path;
    final GalleryAdapter adapter;

    ProgressListener(GalleryAdapter adapter, ViewHolder holder, String path) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
    }

    @Override
    public void onValueChanged(float progress) {
        // An in-range value is truncated to a frame, so 45.7 gives frame 45. Outside 0 to 100, the
        // overlay is hidden if the file exists; otherwise the registry entry is removed and the
        // download button fades back in.
        if (progress >= 0 && progress <= 100) {
            adapter.setProgressBackground(holder.videoLoad, (int) progress);
            adapter.updateControls("load", true, null, null, holder.videoClose, holder.videoLoad, holder.videoDownload);
        } else if (AppUtils.fileExists(path)) {
            AppUtils.setChildrenVisibility(holder.videoParent, View.GONE);
        } else {
            AnimatedValueRegistry.removeEntry(path);
            adapter.updateControls("download", true, null, null, holder.videoClose, holder.videoLoad, holder.videoDownload);
        }
    }
}
