/*
 * Moves the settings screen on to a group chat once a ChatGroup arrives in the message object. A
 * null group only ends the wait. Otherwise an intent for ChatActivity is built, addressed as G:
 * plus the group id, with an empty image path and CLEAR_TOP set.
 */
package com.taltadex.abrakchat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.taltadex.classes.ChatGroup;

class ChatSettingsOpenChatHandler extends Handler {
    final ChatSettingActivity activity;

    ChatSettingsOpenChatHandler(ChatSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ChatGroup group = (ChatGroup) msg.obj;
        // Dismissed first, so the wait ends even when the group is null.
        activity.progressDialog.dismiss();
        if (group != null) {
            Intent intent = new Intent(activity.context, ChatActivity.class);
            intent.putExtra("OtherAddress", "G:" + group.groupId);
            intent.putExtra("OtherName", group.name);
            intent.putExtra("OtherImagePath", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // When the group lists pending members, the intent goes to showMemberErrors instead of
            // being started, so that method decides what happens next. Otherwise the chat opens
            // and the settings activity finishes.
            if (!group.pendingMembers.equals("")) {
                activity.showMemberErrors(group, intent);
            } else {
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
