package com.taltadex.abrakchat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.taltadex.classes.ChatGroup;

/**
 * inviteHandler: msg.obj is the group InviteToGroupTask got back, or null when the invite failed
 * (the task has shown the toast then). The members the server did not take in directly are listed
 * first; then, or at once, the group's chat opens again.
 */
class ArchiveOptionListener extends Handler {
	final ChatSettingActivity activity;

	ArchiveOptionListener(ChatSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ChatGroup group = (ChatGroup) msg.obj;
		activity.progressDialog.hide();
		if (group != null) {
			Intent intent = new Intent(activity.context, ChatActivity.class);
			intent.putExtra("OtherAddress", "G:" + group.groupId);
			intent.putExtra("OtherName", group.name);
			intent.putExtra("OtherImagePath", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (!group.pendingMembers.equals("")) {
				activity.showMemberErrors(group, intent);
			} else {
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
