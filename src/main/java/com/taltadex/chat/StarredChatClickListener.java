/*
 * Handles a tap on a StarredContactsAdapter row. It opens the chat screen with the contact's
 * address, name and image path, unless the contact's id equals the logged-in user's id from
 * UserSession.
 */
package com.taltadex.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taltadex.classes.Contact;
import com.lanneto.classes.UserSession;

class StarredChatClickListener implements View.OnClickListener {
	final StarredContactsAdapter adapter;
	private final Contact contact;

	StarredChatClickListener(StarredContactsAdapter starredcontactsadapter, Contact contact1) {
		adapter = starredcontactsadapter;
		contact = contact1;
	}

	public void onClick(View view) {
		// A tap on the user's own entry does nothing.
		if (contact.id != UserSession.getInstance(adapter.context).userId) {
			Intent intent = new Intent(adapter.context, com.taltadex.abrakchat.ChatActivity.class);
			// setFlags replaces any flags already on the intent with this one fixed value.
			intent.setFlags(0x4000000);
			intent.putExtra("OtherAddress", contact.getAddress());
			intent.putExtra("OtherName", contact.getName());
			intent.putExtra("OtherImagePath", contact.imagePath);

			((Activity)adapter.context).startActivity(intent);
		}
	}
}
