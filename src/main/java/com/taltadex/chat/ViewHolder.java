/*
 * Caches one GalleryAdapter row's views, including its overlay controls, as the row's tag for
 * reuse when recycled.
 */
package com.taltadex.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView thumbnail;
    TextView durationText;
    View selectCheck, videoParent, videoClose, videoLoad, videoDownload;
    final GalleryAdapter adapter;

    ViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

}
