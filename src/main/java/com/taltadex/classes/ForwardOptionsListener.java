/*
 * Click handler for a three-item message menu: item 0 starts selection of this one message, item 1
 * opens ForwardActivity for a single-message forward, item 2 shows who liked the message; other
 * indices do nothing.
 */
package com.taltadex.classes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.taltadex.abrakchat.ForwardActivity;
import com.taltadex.abrakchat.ShowMsgLikers;
import com.lanneto.abrak.R;

class ForwardOptionsListener implements DialogInterface.OnClickListener {
	final ChatView owner;
	private final Message2 message;
	private final int position;

	ForwardOptionsListener(ChatView chatView, int position, Message2 message) {
		owner = chatView;
		this.position = position;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (which == 0) {
			owner.messageSelected(new int[] { position });
		}
		if (which == 1) {
			// The result returns under owner.requestSticker; owner.context must be an Activity for
			// both casts below.
			Intent intent = new Intent(owner.context, ForwardActivity.class);
			intent.putExtra("MultiSelect", false);
			intent.putExtra("Address",
					owner.currentChat.address);
			intent.putExtra("Data", position);
			((Activity) owner.context).startActivityForResult(intent,
					owner.requestSticker);
			((Activity) owner.context).overridePendingTransition(
					R.anim.enter_activity_down_to_up,
					R.anim.exit_activity_scale_down);
		}
		if (which == 2) {
			Intent intent = new Intent(owner.context, ShowMsgLikers.class);
			// Likers are looked up by the message's local rowId, not its messageId.
			intent.putExtra("localId", message.rowId);
			owner.context.startActivity(intent);
		}
	}
}
