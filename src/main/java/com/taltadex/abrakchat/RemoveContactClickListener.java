/*
 * Removes a contact from the group selection with an animation. The remove control is hidden at
 * once, then the row shrinks and fades out over 300 ms. A RemoveItemListener, given this listener
 * and the contact, receives the animation's callbacks.
 */
package com.taltadex.abrakchat;

import android.view.View;
import com.nineoldandroids.view.ViewPropertyAnimator;

import com.taltadex.classes.Contact;

class RemoveContactClickListener implements View.OnClickListener
{
	final SelectedContactAdapter adapter;
	private final ContactViewHolder holder;
	private final Contact contact;

	RemoveContactClickListener(SelectedContactAdapter adapter, ContactViewHolder holder, Contact contact)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.contact = contact;
	}

	@Override
	public void onClick(View arg0)
	{
		holder.selectView.setVisibility(View.INVISIBLE);
		ViewPropertyAnimator.animate(holder.rowView).scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(300L).setListener(new RemoveItemListener(this, contact)).start();
	}
}
