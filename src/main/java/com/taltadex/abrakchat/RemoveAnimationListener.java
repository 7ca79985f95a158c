package com.taltadex.abrakchat;

import com.taltadex.classes.Contact;

/**
 * Only c acts. It clears the animating flag, refreshes the adapter and then removes the contact
 * from the activity.
 */
class RemoveAnimationListener implements com.a.a.b_2
{
	final RemoveContactListener listener;
	private final Contact contact;
	RemoveAnimationListener(RemoveContactListener rcl, Contact c)
	{
		listener = rcl;
		contact = c;
	}
	@Override
	public void a(com.a.a.a_2 transition) {}
	@Override
	public void b(com.a.a.a_2 transition) {}
	@Override
	public void c(com.a.a.a_2 transition) {
		contact.animating = false;
		listener.adapter.activity.contactAdapter.notifyDataSetChanged();
		listener.adapter.activity.removeContact(contact);
	}
	@Override
	public void d(com.a.a.a_2 transition) {}
}
