/*
 * Handles a tap on a StarredContactsAdapter row in selection mode; taps on filtered contacts are
 * ignored.
 */
package com.taltadex.chat;

import android.view.View;

import com.taltadex.abrakchat.SelectContactActivity;
import com.taltadex.classes.Contact;

class StarredSelectClickListener implements View.OnClickListener {
	final StarredContactsAdapter adapter;
	private final Contact contact;
	private final StarredViewHolder holder;

	StarredSelectClickListener(StarredContactsAdapter c, Contact contact1, StarredViewHolder starredviewholder) {
		adapter = c;
		contact = contact1;
		holder = starredviewholder;
	}

	public void onClick(View view) {
		if (!adapter.isFiltered(contact)) {
			contact.selected = !contact.selected;
			
			if (contact.selected) {
				// The selection sticks only if addContact returns true. When it returns false, the
				// flag is reset and the toggle is left as it was.
				if (((SelectContactActivity)adapter.context).addContact(contact))
					holder.selectToggle.setChecked(contact.selected);
				else
					contact.selected = false;
			} else {
				((SelectContactActivity)adapter.context).removeContact(contact);
			}
		}
	}
}
