/*
 * When the dialog button is pressed, opens the new group's chat and closes the creation screen.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;
import android.content.Intent;

import com.taltadex.classes.ChatGroup;

class GroupCreatedDialogListener implements DialogInterface.OnClickListener
{
	final CreateGroupActivity activity;
	private final ChatGroup group;

	GroupCreatedDialogListener(CreateGroupActivity activity, ChatGroup group)
	{
		this.activity = activity;
		this.group = group;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(activity.context, ChatActivity.class);
		// Group chats are addressed as "G:" plus the group id, so id 17 gives "G:17". The image
		// path is sent empty.
		intent.putExtra("OtherAddress", "G:" + group.groupId);
		intent.putExtra("OtherName", group.name);
		intent.putExtra("OtherImagePath", "");
		// CLEAR_TOP closes any activities above an existing ChatActivity in the task. finish then
		// removes this screen, so back does not return to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();

	}
}
