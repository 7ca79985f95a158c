/*
 * Loads contacts for PeopleFragment off the UI thread and then copies Contact.allContacts into the
 * fragment's contacts list. onPreExecute shows the loading view only when nothing is loaded yet.
 * handleLoaded hides the loading view, refreshes the adapter, starts the sync, asks for online
 * status and picks between the list and the invite view.
 */
package com.taltadex.abrakchat;

import android.os.AsyncTask;

import com.taltadex.classes.Contact;
import com.taltadex.managers.ChatApi;

import java.util.List;

class LoadContactsTask extends AsyncTask {
	final PeopleFragment fragment;

	LoadContactsTask(PeopleFragment peopleFragment) {
		fragment = peopleFragment;
	}

	protected String loadContacts(String... strings) {
		Contact.loadContacts(fragment.context);
		// The result is always null; only the side effect of filling Contact.allContacts matters.
		return null;
	}

	protected void handleLoaded(String result) {
		fragment.hideLoading();
		// Clearing first stops repeated loads from duplicating rows.
		fragment.contacts.clear();
		for (Contact contact : (List<Contact>) Contact.allContacts) {
			fragment.contacts.add(contact);
		}
		fragment.adapter.notifyDataSetChanged();
		ChatApi.startSync(fragment.context);
		fragment.syncOnlineStatus();
		fragment.updateEmptyState();
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.loadContacts((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleLoaded((String) result);
	}

	@Override
	protected void onPreExecute() {
		if (Contact.allContacts.size() == 0) {
			fragment.showLoading();
		}
		super.onPreExecute();
	}
}
