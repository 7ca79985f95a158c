/*
 * Handles a tap on a row's profile button. It collapses the expanded row, then starts the activity
 * for a fixed custom intent action, passing the contact's id and full name.
 */
package com.taltadex.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taltadex.classes.Contact;
import com.taltadex.managers.ServerConfig;

class ProfileClickListener2 implements View.OnClickListener {
	final ContactAdapter adapter;
	private final Contact contact;

	ProfileClickListener2(ContactAdapter c, Contact contact1) {
		adapter = c;
		contact = contact1;
	}

	public void onClick(View view) {
		adapter.collapseHolder();
		Intent intent = new Intent("com.abrak.ShowProfile");
		intent.putExtra("UserId", contact.id);
		intent.putExtra("FullName", contact.fullName);
		// Unlike the chat listener, this sends the server base URL joined with imagePath, not the
		// bare path.
		intent.putExtra("ImagePath", ServerConfig.serverBaseUrl + contact.imagePath);
		((Activity)adapter.context).startActivity(intent);
	}
}
