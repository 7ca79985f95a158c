/*
 * On tap, finds the first entry in the activity's contacts with the same userId and smooth-scrolls
 * contactList to that position; if none matches, nothing happens.
 */
package com.taltadex.abrakchat;

import android.view.View;

import com.taltadex.classes.Contact;

class ScrollToContactListener implements View.OnClickListener
{
	final ContactAdapter adapter;
	ScrollToContactListener(ContactAdapter ca, Contact c)
	{
		adapter = ca;
		contact = c;
	}
	private final Contact contact;
	@Override
	public void onClick(View v) {
		for(int i = 0; i < adapter.activity.contacts.size(); i++)
		{
			Contact cn = adapter.activity.contacts.get(i);
			if(cn.userId == contact.userId)
			{
				adapter.activity.contactList.smoothScrollToPosition(i);
				break;
			}
		}
	}
}
