package com.taltadex.classes;

import android.content.DialogInterface;
import android.content.Intent;

import com.taltadex.abrakchat.ShowPhoto;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ServerConfig;

/**
 * Image message menu: view, delete, forward, and (in groups) likers.
 */
class ImageOptionsListener implements DialogInterface.OnClickListener {
	final ChatView owner;
	private final Message2 message;
	private final int position;

	ImageOptionsListener(ChatView chatView, Message2 message, int position) {
		owner = chatView;
		this.message = message;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (which == 0) {
			// Same extras as a tap on the picture in the list.
			String path = message.localMediaPath.equals("") ? message.onlineMediaPath : message.localMediaPath;
			String[] media = path.split(",");
			String imagePath = media.length == 3 ? media[1] : path;
			Intent intent = new Intent(owner.context, ShowPhoto.class);
			if (!AppUtils.fileExists(imagePath))
				intent.putExtra("ImagePath", ServerConfig.serverBaseUrl + imagePath);
			else
				intent.putExtra("ImagePath", "file://" + imagePath);
			intent.putExtra("Address", owner.currentChat.address);
			owner.context.startActivity(intent);
		} else {
			// Delete, forward and likers are the voice menu's items, one place further down.
			new ForwardOptionsListener(owner, position, message).onClick(dialogInterface, which - 1);
		}
	}
}
