package com.taltadex.abrakchat;

import com.nineoldandroids.animation.Animator;
import com.taltadex.classes.Contact;

/**
 * Of the four callbacks only onAnimationEnd does work: it drops the contact from the activity's member list and
 * refreshes that list's adapter.
 */
class RemoveItemListener implements Animator.AnimatorListener
{
    final RemoveContactClickListener owner;
    private final Contact contact;

    RemoveItemListener(RemoveContactClickListener owner, Contact contact)
    {
        this.owner=owner;
        this.contact = contact;
    }

    @Override
    public void onAnimationStart(Animator transition)
    {

    }

    @Override
    public void onAnimationRepeat(Animator transition)
    {

    }

    @Override
    public void onAnimationEnd(Animator transition)
    {
        owner.adapter.activity.selectedContacts.remove(contact);
        owner.adapter.activity.membersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationCancel(Animator transition)
    {

    }
}
