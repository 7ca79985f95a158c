package com.taltadex.abrakchat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * msg.obj is the new group name. An empty string changes nothing beyond dismissing the dialog.
 */
class GroupNameHandler extends Handler
{
    final GroupSettingsActivity activity;

    GroupNameHandler(GroupSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        final String groupName = ((String) msg.obj);

        activity.progressDialog.dismiss();

        if (!groupName.equals(""))
        {
            activity.groupName = groupName;
            activity.groupNameView.setText(activity.groupName);
            Toast.makeText(activity.context, "نام گروه تغییر یافت", Toast.LENGTH_LONG).show();
        }
    }
}
