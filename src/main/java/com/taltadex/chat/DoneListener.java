/*
 * Completion callback for one gallery row's download: when it fires, the children of that row's
 * media overlay are set to GONE, leaving only the thumbnail.
 */
package com.taltadex.chat;

import android.view.View;

import com.taltadex.managers.AppUtils;
import com.lanneto.classes.ActionCallback;

class DoneListener implements ActionCallback {
    private final ViewHolder holder;
    final GalleryAdapter adapter;

    DoneListener(GalleryAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onComplete() {
        AppUtils.setChildrenVisibility(holder.videoParent, View.GONE);
    }
}
