package com.taltadex.classes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

/**
 * Text message menu: copy, delete, forward, send with another app, and (in groups) likers.
 */
class TextOptionsListener implements DialogInterface.OnClickListener {
	final ChatView owner;
	private final Message2 message;
	private final int position;

	TextOptionsListener(ChatView chatView, Message2 message, int position) {
		owner = chatView;
		this.message = message;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (which == 0) {
			ClipboardManager clipboard = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("message", message.body));
			Toast.makeText(owner.context, "کپی شد", Toast.LENGTH_SHORT).show();
		}
		if (which == 3) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, message.body);
			owner.context.startActivity(Intent.createChooser(intent, "ارسال با ..."));
		}
		// Delete, forward and likers are the voice menu's items (copy and "send with" come first
		// and fourth here).
		if (which == 1 || which == 2)
			new ForwardOptionsListener(owner, position, message).onClick(dialogInterface, which - 1);
		if (which == 4)
			new ForwardOptionsListener(owner, position, message).onClick(dialogInterface, 2);
	}
}
