package com.taltadex.chat;

import android.view.View;
import android.widget.TextView;

import com.taltadex.classes.ImageGridHolder;

/**
 * View cache for one row, tied to the ChatListAdapter passed in.
 */
public class ContactRowHolder {
	final ChatListAdapter owner;
	ImageGridHolder rowInfo;
	View statusView;
	View dividerView;
	TextView detailView;
	TextView titleView;
	TextView subtitleView;
	View filteredView;
	View backgroundView;
	public ContactRowHolder(ChatListAdapter sessionmanager) {
		owner = sessionmanager;
	}
}
