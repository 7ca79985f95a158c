/*
 * Confirms removal of a group member: a dialog button calls GroupSettingsActivity.removeUser with
 * the captured member's contact, without checking which button was pressed.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;

import com.taltadex.classes.SelectableItem;

class RemoveMemberDialogListener implements android.content.DialogInterface.OnClickListener
{
    final GroupSettingsActivity activity;
    private final SelectableItem member;

    RemoveMemberDialogListener(GroupSettingsActivity activity, SelectableItem member)
    {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.removeUser(member.contact);
    }
}
