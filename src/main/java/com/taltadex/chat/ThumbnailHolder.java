/*
 * Caches one ThumbnailAdapter row's child views as the row's tag, so recycled rows skip the
 * lookups.
 */
package com.taltadex.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ThumbnailHolder {
    public ImageView thumbnail;
    TextView durationText;
    View selectCheck;
    final ThumbnailAdapter adapter;

    ThumbnailHolder(ThumbnailAdapter adapter) {
        this.adapter = adapter;
    }

}
