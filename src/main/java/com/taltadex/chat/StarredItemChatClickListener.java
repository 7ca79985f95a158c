/*
 * Handles a tap on a starred grid cell by opening the chat screen with the contact's address, name
 * and bare image path. Unlike the list-row handler, it neither skips the logged-in user nor sets
 * intent flags.
 */
package com.taltadex.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taltadex.classes.Contact;

class StarredItemChatClickListener implements View.OnClickListener {
	final StarredGridAdapter adapter;
	private final Contact contact;

	StarredItemChatClickListener(StarredGridAdapter c, Contact contact1) {
		adapter = c;
		contact = contact1;
	}

	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, com.taltadex.abrakchat.ChatActivity.class);
		intent.putExtra("OtherAddress", contact.getAddress());
		intent.putExtra("OtherName", contact.getName());
		intent.putExtra("OtherImagePath", contact.imagePath);
		((Activity)adapter.context).startActivity(intent);
	}
}
