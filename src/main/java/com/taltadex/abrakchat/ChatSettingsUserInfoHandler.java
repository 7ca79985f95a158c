/*
 * Reloads entries in ChatSettingActivity's member list when an event message reports a user-info
 * change.
 */
package com.taltadex.abrakchat;

import android.os.Handler;
import android.os.Message;

import com.taltadex.classes.Contact;
import com.taltadex.classes.Message2;
import com.taltadex.classes.SelectableItem;

import java.util.List;

class ChatSettingsUserInfoHandler extends Handler {
    final ChatSettingActivity activity;

    ChatSettingsUserInfoHandler(ChatSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Message2 message2 = (Message2) msg.obj;
        // Only messages with fromId Event and sticker Set_User_Info are acted on. toId carries the
        // changed contact's numeric id, and Integer.valueOf throws if it is not numeric. Null
        // members are skipped, and each match gets a fresh Contact loaded by that id.
        if (message2.fromId.equals("Event") && message2.sticker.equals("Set_User_Info")) {
            for (SelectableItem member : (List<SelectableItem>) activity.members) {
                if (member != null)
                    if (member.contact.id == Integer.valueOf(message2.toId)) {
                        member.contact = Contact.findById(activity.context, member.contact.id);
                    }
            }
        }
        // The adapter is notified for every message, whether or not it matched.
        activity.membersAdapter.notifyDataSetChanged();
    }
}
