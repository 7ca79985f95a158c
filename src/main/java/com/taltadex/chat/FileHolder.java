/*
 * Caches one file row's title, size and icon views so a reused row needs no findViewById calls.
 */
package com.taltadex.chat;

import android.widget.ImageView;
import android.widget.TextView;

public class FileHolder {
	TextView title, size;
	ImageView icon;
	final FileAdapter adapter;

	public FileHolder(FileAdapter adapter) {
		this.adapter = adapter;
	}
}
