/*
 * Caches a forward row's text views, container views and avatar grid, created once per inflated
 * row and reused through the view tag.
 */
package com.taltadex.chat;

import android.view.View;
import android.widget.TextView;

import com.taltadex.classes.ImageGridHolder;

public class ForwardHolder {
	TextView title, profile, preview, time, letter;
	View profileView, onlineStatus, background;
	ImageGridHolder avatar;
	final ForwardAdapter adapter;

	public ForwardHolder(ForwardAdapter adapter) {
		this.adapter = adapter;
	}

}
