/*
 * Caches the views of one group-member row, including its visibility toggle and delete control, so
 * GroupMembersAdapter can rebind a recycled row without repeated findViewById calls.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class GroupMemberViewHolder
{
    final GroupMembersAdapter adapter;
    TextView nameView;
    ImageView avatarView;
    View deleteContainer;
    ToggleButton checkBox;
    View checkContainer;
    View deleteButton;

    public GroupMemberViewHolder(GroupMembersAdapter adapter)
    {
        this.adapter=adapter;
    }
}
