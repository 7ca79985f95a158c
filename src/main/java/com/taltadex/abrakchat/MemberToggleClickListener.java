/*
 * Flips a member's visibility toggle when its container is tapped, records the new state in
 * groupInfoLoader's hidden set, and saves it at once; a save failure is only logged.
 */
package com.taltadex.abrakchat;

import android.view.View;

import com.taltadex.classes.SelectableItem;

import org.json.JSONException;

class MemberToggleClickListener implements View.OnClickListener
{
    private final SelectableItem member;
    final GroupMembersAdapter adapter;
    private final GroupMemberViewHolder holder;

    MemberToggleClickListener(GroupMembersAdapter adapter, GroupMemberViewHolder holder, SelectableItem member)
    {
        this.adapter=adapter;
        this.holder = holder;
        this.member = member;
    }

    @Override
    public void onClick(View v)
    {
        // The toggle is flipped by hand because taps go to the container. Its new state decides
        // the update: checked removes the member from the hidden set, unchecked adds it.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        if (holder.checkBox.isChecked())
            adapter.activity.groupInfoLoader.removeHidden(member.contact.userId);
        else
            adapter.activity.groupInfoLoader.addHidden(member.contact.userId);
        try
        {
            adapter.activity.groupInfoLoader.Save(adapter.activity.context);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
