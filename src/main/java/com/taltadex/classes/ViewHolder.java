package com.taltadex.classes;

import android.widget.ImageView;

/**
 * Caches the icon view of one pack row; stored as the row's tag.
 */
public class ViewHolder{
	ImageView icon;

	final PackIconAdapter owner;
	public ViewHolder(PackIconAdapter owner){
		this.owner=owner;
	}
}
