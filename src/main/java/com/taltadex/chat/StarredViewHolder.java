/*
 * Caches the child views of one StarredContactsAdapter row, including the title and starred grid
 * that only the first row shows, so getView looks them up once per inflation.
 */
package com.taltadex.chat;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class StarredViewHolder {
	final StarredContactsAdapter adapter;
	View backgroundView;
	View bottomSpaceView;
	ImageView avatarView;
	View filteredView;
	TextView titleView;
	TextView nameView;
	TextView letterView;
	ToggleButton selectToggle;
	View divider;
	GridView starredGrid;
	View statusView;

	public StarredViewHolder(StarredContactsAdapter c) {
		adapter = c;
	}
}
