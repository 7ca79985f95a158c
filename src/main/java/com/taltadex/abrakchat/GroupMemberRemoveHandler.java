/*
 * Handles the result of a member removal. It dismisses the progress dialog and, for a nonzero user
 * id, drops the matching member from the activity's list, refreshes the group's cached members and
 * redraws the list.
 */
package com.taltadex.abrakchat;

import android.os.Handler;
import android.os.Message;

import com.taltadex.classes.GroupMemberCache;
import com.taltadex.classes.SelectableItem;

/**
 * msg.obj carries the removed user's id. With 0, only the progress dialog is dismissed.
 */
class GroupMemberRemoveHandler extends Handler
{
    final GroupSettingsActivity activity;

    GroupMemberRemoveHandler(GroupSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // msg.obj must be a non-null Integer for this unboxing to succeed.
        final int remUserId = ((Integer) msg.obj);

        activity.progressDialog.dismiss();
        if (remUserId != 0)
        {
            for (SelectableItem member : activity.members)
            {
                if (member.contact.userId == remUserId)
                {
                    activity.members.remove(member);
                    // Breaking straight after remove exits the for-each loop before its iterator
                    // advances over the modified list, which would otherwise throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            GroupMemberCache.refreshGroup(activity.context, activity.groupId);
            activity.membersAdapter.notifyDataSetChanged();
            return;
        }
    }
}
