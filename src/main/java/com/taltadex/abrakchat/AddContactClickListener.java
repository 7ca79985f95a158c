package com.taltadex.abrakchat;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the phone's own "new contact" screen. The contact reaches this list through the next
 * contact sync.
 */
class AddContactClickListener implements View.OnClickListener {
	final PeopleFragment fragment;

	AddContactClickListener(PeopleFragment peopleFragment) {
		fragment = peopleFragment;
	}

	public void onClick(View view) {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		fragment.context.startActivity(intent);
	}
}
