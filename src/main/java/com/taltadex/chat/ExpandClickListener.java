/*
 * Handles a tap on a row background. It collapses whichever row is expanded, then expands this
 * listener's row, so only one row shows its buttons.
 */
package com.taltadex.chat;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
	final ContactAdapter adapter;
	private final ContactViewHolder holder;

	ExpandClickListener(ContactAdapter c, ContactViewHolder contactviewholder) {
		adapter = c;
		holder = contactviewholder;
	}

	public void onClick(View view) {
		adapter.collapseHolder();
		adapter.expandHolder(holder);
	}
}
