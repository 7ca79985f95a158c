/*
 * Holds the child views of one contact row so that ContactAdapter looks them up once per inflated
 * row. The listeners and the expand and collapse animations act on these fields.
 */
package com.taltadex.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class ContactViewHolder {
	final ContactAdapter adapter;
	View backgroundView;
	View bottomSpaceView;
	ImageView avatarView;
	TextView nameView;
	View filteredView;
	TextView letterView;
	ToggleButton selectToggle;
	View viewProfileView;
	View startChatView;
	View divider;
	View statusView;

	public ContactViewHolder(ContactAdapter c) {
		adapter = c;
	}
}
