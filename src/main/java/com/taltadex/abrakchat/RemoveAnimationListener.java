package com.taltadex.abrakchat;

import com.nineoldandroids.animation.Animator;
import com.taltadex.classes.Contact;

/**
 * Only onAnimationEnd acts. It clears the animating flag, refreshes the adapter and then removes the contact
 * from the activity.
 */
class RemoveAnimationListener implements Animator.AnimatorListener
{
	final RemoveContactListener listener;
	private final Contact contact;
	RemoveAnimationListener(RemoveContactListener rcl, Contact c)
	{
		listener = rcl;
		contact = c;
	}
	@Override
	public void onAnimationStart(Animator transition) {}
	@Override
	public void onAnimationRepeat(Animator transition) {}
	@Override
	public void onAnimationEnd(Animator transition) {
		contact.animating = false;
		listener.adapter.activity.contactAdapter.notifyDataSetChanged();
		listener.adapter.activity.removeContact(contact);
	}
	@Override
	public void onAnimationCancel(Animator transition) {}
}
