/*
 * Fills SelectContactActivity's contact lists. onPreExecute shows a loading view only when
 * Contact.contactCache is empty, and doInBackground loads that cache and reads the followed people
 * from ChatDatabase, sorted by name. onPostExecute puts the cached contacts first, then the sorted
 * followed people, into filtered and contacts, and then refreshes the adapter.
 */
package com.taltadex.abrakchat;

import android.os.AsyncTask;

import com.taltadex.classes.Contact;
import com.taltadex.classes.ContactNameComparator;
import com.taltadex.managers.ChatDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadContactsTask2 extends AsyncTask<String, String, String>
{
	final SelectContactActivity activity;
	List<Contact> contacts = new ArrayList<Contact>();
	LoadContactsTask2(SelectContactActivity sca)
	{
		activity = sca;
	}
	@Override
	protected String doInBackground(String... params) {
		return loadContacts(params);
	}
	protected String loadContacts(String... params)
	{
		Contact.loadCache(activity.context);
		Contact[] persons = new ChatDatabase(activity.context).getFollowedPeople();
		for(Contact person : persons)
		{
			contacts.add(person);
		}
		// Only the database list is sorted; the cached contacts keep their own order and stay
		// ahead of it.
		Collections.sort(contacts, new ContactNameComparator());
		return null;
	}
	@Override
	protected void onPostExecute(String result)
	{
		showContacts(result);
	}
	protected void showContacts(String result)
	{
		activity.hideLoading();
		activity.filtered.clear();
		activity.contacts.clear();
		for(Contact contact : Contact.contactCache)
		{
			activity.filtered.add(contact);
		}
		activity.filtered.addAll(contacts);
		activity.contacts.addAll(activity.filtered);
		activity.contactAdapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}
	@Override
	protected void onPreExecute() {
		if(Contact.contactCache.size() == 0)
		{
			activity.showLoading();
		}
		super.onPreExecute();
	}
}
