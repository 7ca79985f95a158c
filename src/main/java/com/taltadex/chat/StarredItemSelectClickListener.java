/*
 * Handles a tap on a starred grid cell in selection mode. Unless the grid adapter lists the
 * contact as filtered, it flips contact.selected and updates the cell's toggle. It then calls
 * addContact or removeContact on the hosting activity, so the context must be a
 * SelectContactActivity.
 */
package com.taltadex.chat;

import android.view.View;

import com.taltadex.abrakchat.SelectContactActivity;
import com.taltadex.classes.Contact;

class StarredItemSelectClickListener implements View.OnClickListener {
	final StarredGridAdapter adapter;
	private final Contact contact;
	private final StarredItemViewHolder holder;

	StarredItemSelectClickListener(StarredGridAdapter c, Contact contact1, StarredItemViewHolder holder1) {
		adapter = c;
		contact = contact1;
		holder = holder1;
	}

	public void onClick(View view) {
		if (!adapter.isFiltered(contact)) {
			contact.selected = !contact.selected;
			holder.selectToggle.setChecked(contact.selected);
			if (contact.selected)
				((SelectContactActivity)adapter.context).addContact(contact);
			else
				((SelectContactActivity)adapter.context).removeContact(contact);
		}
	}
}
