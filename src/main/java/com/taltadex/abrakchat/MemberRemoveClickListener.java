/*
 * Forwards a tap on a member's delete control to GroupSettingsActivity.confirmRemoveMember,
 * passing the member captured when the row was bound.
 */
package com.taltadex.abrakchat;

import android.view.View;

import com.taltadex.classes.SelectableItem;

class MemberRemoveClickListener implements View.OnClickListener
{
    final GroupMembersAdapter adapter;
    private final SelectableItem member;

    MemberRemoveClickListener(GroupMembersAdapter adapter, SelectableItem member)
    {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v)
    {
        adapter.activity.confirmRemoveMember(member);
    }
}
