/*
 * Handles a tap on a contact row's chat button. It collapses whichever row the owning
 * ContactAdapter has expanded, then opens the chat screen with the contact's address, name and
 * image path as extras.
 */
package com.taltadex.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taltadex.classes.Contact;

class ChatClickListener implements View.OnClickListener {
	final ContactAdapter adapter;
	private final Contact contact;

	ChatClickListener(ContactAdapter c, Contact contact1) {
		adapter = c;
		contact = contact1;
	}

	public void onClick(View view) {
		adapter.collapseHolder();
		Intent intent = new Intent(adapter.context, com.taltadex.abrakchat.ChatActivity.class);
		intent.putExtra("OtherAddress", contact.getAddress());
		intent.putExtra("OtherName", contact.getName());
		intent.putExtra("OtherImagePath", contact.imagePath);
		((Activity)adapter.context).startActivity(intent);
	}
}
