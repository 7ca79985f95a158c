package com.taltadex.classes;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.taltadex.abrakchat.ForwardActivity;
import com.taltadex.abrakchat.ShowMsgLikers;
import com.lanneto.abrak.R;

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
		if (which == 1) {
			owner.messageSelected(new int[] { position });
		}
		if (which == 2) {
			Intent intent = new Intent(owner.context, ForwardActivity.class);
			intent.putExtra("MultiSelect", false);
			intent.putExtra("Address", owner.currentChat.address);
			intent.putExtra("Data", position);
			((Activity) owner.context).startActivityForResult(intent, owner.requestSticker);
			((Activity) owner.context).overridePendingTransition(R.anim.enter_activity_down_to_up,
					R.anim.exit_activity_scale_down);
		}
		if (which == 3) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, message.body);
			owner.context.startActivity(Intent.createChooser(intent, "ارسال با ..."));
		}
		if (which == 4) {
			Intent intent = new Intent(owner.context, ShowMsgLikers.class);
			intent.putExtra("localId", message.rowId);
			owner.context.startActivity(intent);
		}
	}
}
