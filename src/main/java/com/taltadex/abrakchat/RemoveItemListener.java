package com.taltadex.abrakchat;

import com.taltadex.classes.Contact;

/**
 * Of the four callbacks only c does work: it drops the contact from the activity's member list and
 * refreshes that list's adapter.
 */
class RemoveItemListener implements com.a.a.b_2
{
    final RemoveContactClickListener owner;
    private final Contact contact;

    RemoveItemListener(RemoveContactClickListener owner, Contact contact)
    {
        this.owner=owner;
        this.contact = contact;
    }

    @Override
    public void a(com.a.a.a_2 transition)
    {

    }

    @Override
    public void b(com.a.a.a_2 transition)
    {

    }

    @Override
    public void c(com.a.a.a_2 transition)
    {
        owner.adapter.activity.selectedContacts.remove(contact);
        owner.adapter.activity.membersAdapter.notifyDataSetChanged();
    }

    @Override
    public void d(com.a.a.a_2 transition)
    {

    }
}
