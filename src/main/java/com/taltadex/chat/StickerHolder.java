/*
 * Caches a sticker row's ImageView so recycled rows skip view lookups.
 */
package com.taltadex.chat;

import android.widget.ImageView;

class StickerHolder {
	final StickerAdapter adapter;
	public ImageView image;

	StickerHolder(StickerAdapter adapter) {
		this.adapter = adapter;
	}
}
