/*
 * Dispatches group events carried as Message2 objects, choosing by the sticker field. Membership
 * changes and renames are forwarded to the owning view's tickHandler as what 0 with the same
 * Message2; removal of the current user from the open group instead finishes the activity and
 * shows a toast. SetGroupInfo and unrecognised types are ignored.
 */
package com.taltadex.classes;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanneto.classes.UserSession;

class GroupEventHandler extends Handler {
	final ChatView owner;

	GroupEventHandler(ChatView chatView) {
		owner = chatView;
	}

	@Override
	public void handleMessage(Message msg) {
		Message2 message = (Message2) msg.obj;
		// sticker must be non-null, since equals is called on it.
		String type = message.sticker;

		if (type.equals("NewMember")) {
			String groupId = message.groupId;
			String memberId = message.toId;
			owner.tickHandler.obtainMessage(0, message).sendToTarget();
		} else if (type.equals("LeftGroup")) {
			String groupId = message.groupId;
			String memberId = message.toId;
			owner.tickHandler.obtainMessage(0, message).sendToTarget();
		} else if (type.equals("DeletedFromGroup")) {
			String groupId = message.groupId;
			String memberId = message.toId;
			// Adding "" turns the session's userId into a String so it can be compared with toId;
			// both conditions must hold to close the screen.
			if (memberId.equals(UserSession.getInstance(owner.context).userId
					+ "") && groupId.equals(owner.currentChat.userId)) {
				((Activity) owner.context).finish();
				Toast.makeText(owner.context, "مدیر شما را از گروه بیرون کرد",
						Toast.LENGTH_LONG).show();
			} else
				owner.tickHandler.obtainMessage(0, message).sendToTarget();
		} else if (type.equals("SetGroupInfo")) {
		}else if (type.equals("GroupNameChanged")) {
			String groupId = message.groupId;
			owner.tickHandler.obtainMessage(0, message).sendToTarget();
			// The group is fetched by the event's groupId and its name becomes the title.
			final ChatGroup g = ChatGroup.getOrCreate(owner.context, groupId);
			owner.titleText.setText(g.name);
		}
	}
}
