package com.taltadex.chat;

import android.view.View;

import com.taltadex.abrakchat.GalleryActivity;
import com.taltadex.classes.Message2;

/**
 * Click handler for items already on disk.
 */
class SelectClickListener2 implements View.OnClickListener {
    private final int position;
    private final Message2 item;
    private final ViewHolder holder;
    private final String path;
    final GalleryAdapter adapter;

    SelectClickListener2(GalleryAdapter adapter, int position, ViewHolder holder, String path, Message2 item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.path = path;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isSelectionMode()) {
            adapter.toggleSelection(position, holder);
            ((GalleryActivity) adapter.context).updateCount();
            // By now toggleSelection has left selection mode, so the delete control is hidden.
            if (adapter.getSelectedPositions().size() == 0)
                ((GalleryActivity) adapter.context).HideDelete(null);
        } else
            adapter.openMedia(path, item);
    }
}
