package com.taltadex.abrakchat;

import android.view.View;

import com.taltadex.classes.Contact;

class RemoveContactListener implements View.OnClickListener
{
	final ContactAdapter adapter;
	private final Contact contact;
	private final ContactViewHolder2 holder;
	RemoveContactListener(ContactAdapter ca, ContactViewHolder2 vh, Contact c)
	{
		adapter = ca;
		holder = vh;
		contact = c;
	}
	@Override
	public void onClick(View v) {
		// INVISIBLE keeps the button's space so the row does not reflow. The contact is removed
		// only later, in RemoveAnimationListener.
		holder.removeButton.setVisibility(View.INVISIBLE);
		com.a.c.c.a((View)holder.bg)
		.j(0.0F)
		.k(0.0F)
		.l(0.0F)
		.a(300L)
		.a(new RemoveAnimationListener(this, contact))
		.a();
	}
}
