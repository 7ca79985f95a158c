/*
 * On tap, hides the remove button and shrinks and fades the holder's bg to nothing over 300 ms;
 * RemoveAnimationListener then removes the contact from the activity when the animation ends.
 */
package com.taltadex.abrakchat;

import android.view.View;
import com.nineoldandroids.view.ViewPropertyAnimator;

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
		holder.removeButton.setVisibility(View.INVISIBLE);
		ViewPropertyAnimator.animate((View)holder.bg)
		.scaleX(0.0F)
		.scaleY(0.0F)
		.alpha(0.0F)
		.setDuration(300L)
		.setListener(new RemoveAnimationListener(this, contact))
		.start();
	}
}
