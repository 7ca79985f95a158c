package com.taltadex.abrakchat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.taltadex.classes.ChatGroup;

class CreateGroupHandler extends Handler
{
	final CreateGroupActivity activity;

	CreateGroupHandler(CreateGroupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		// obj is the created group or null. Null only dismisses the dialog. If pendingMembers is
		// non-empty, the errors are shown and the user stays on this screen.
		ChatGroup group = (ChatGroup) message.obj;
		activity.progressDialog.dismiss();

		if (group != null)
		{
			if (!group.pendingMembers.equals(""))
				activity.showMemberErrors(group);
			else
			{
				Intent intent = new Intent(activity.context, ChatActivity.class);
				// Group chats are addressed as "G:" plus the group id. CLEAR_TOP closes any
				// activities above an existing ChatActivity.
				intent.putExtra("OtherAddress", "G:" + group.groupId);
				intent.putExtra("OtherName", group.name);
				intent.putExtra("OtherImagePath", "");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
