/*
 * Dialog click handler that deletes one message: it removes the stored row by rowId, shows a long
 * toast, drops the entry at the captured position from both lists and refreshes the adapter.
 */
package com.taltadex.classes;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteMessageListener implements DialogInterface.OnClickListener {
	final ChatView owner;
	private final Message2 message;
	private final int position;

	DeleteMessageListener(ChatView chatView, Message2 message, int position) {
		owner = chatView;
		this.message = message;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message2.Delete(owner.context, message.rowId);
		Toast.makeText(owner.context, "حذف شد", Toast.LENGTH_LONG).show();

		// Both lists are indexed by the position captured when the dialog was built, so each must
		// still hold this message there.
		owner.messages.remove(position);
		owner.currentChat.messages.remove(position);
		owner.messageAdapter.notifyDataSetChanged();
	}
}
