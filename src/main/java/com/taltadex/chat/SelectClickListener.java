/*
 * Handles a tap on a row in selection mode. Unless the contact is filtered, it flips
 * contact.selected, updates the row's toggle and reports the change to the hosting activity
 * through addContact or removeContact.
 */
package com.taltadex.chat;

import android.view.View;

import com.taltadex.abrakchat.SelectContactActivity;
import com.taltadex.classes.Contact;

class SelectClickListener implements View.OnClickListener {
	final ContactAdapter adapter;
	private final Contact contact;
	private final ContactViewHolder holder;

	SelectClickListener(ContactAdapter c, Contact contact1, ContactViewHolder contactviewholder) {
		adapter = c;
		contact = contact1;
		holder = contactviewholder;
	}

	public void onClick(View view) {
		
		if (!adapter.isFiltered(contact)) {
			
			contact.selected = !contact.selected;
			holder.selectToggle.setChecked(contact.selected);
			
			// The adapter's context must be a SelectContactActivity, or the cast throws
			// ClassCastException.
			if (contact.selected)
				((SelectContactActivity)adapter.context).addContact(contact);
			else
				((SelectContactActivity)adapter.context).removeContact(contact);
		}
	}
}
