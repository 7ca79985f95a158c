package com.taltadex.chat;

import android.view.View;
import android.widget.TextView;

import com.taltadex.classes.ImageGridHolder;

/**
 * View cache for one row, tied to the SessionManager passed in.
 */
public class ContactRowHolder {
	final SessionManager owner;
	ImageGridHolder rowInfo;
	View statusView;
	View dividerView;
	TextView detailView;
	TextView titleView;
	TextView subtitleView;
	View filteredView;
	View backgroundView;
	public ContactRowHolder(SessionManager sessionmanager) {
		owner = sessionmanager;
	}
}
