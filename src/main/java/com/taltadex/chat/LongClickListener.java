/*
 * Long-press enters selection mode with only the pressed item selected, since entering clears any
 * earlier selection, then refreshes the count; returning true consumes the press, so no click
 * follows.
 */
package com.taltadex.chat;

import android.view.View;

import com.taltadex.abrakchat.GalleryActivity;

class LongClickListener implements View.OnLongClickListener {
    private final int position;
    private final ViewHolder holder;
    final GalleryAdapter adapter;

    LongClickListener(GalleryAdapter adapter, int position, ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.setSelectionMode(true);
        adapter.toggleSelection(position, holder);
        ((GalleryActivity) adapter.context).updateCount();
        return true;
    }
}
