/*
 * Caches one starred grid cell's child views. StarredGridAdapter looks them up once when it
 * inflates the cell and reuses them when the cell is rebound.
 */
package com.taltadex.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class StarredItemViewHolder {
	final StarredGridAdapter adapter;
	public ImageView avatarView; 
	View backgroundView;
	ToggleButton selectToggle;
	public TextView nameView;
	View statusView;
	View filteredView;

	StarredItemViewHolder(StarredGridAdapter c) {
		adapter = c;
	}
}
