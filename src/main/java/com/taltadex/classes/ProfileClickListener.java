/*
 * Opens the profile screen for the sender of the first visible message, but only while the sender
 * image is showing. The intent with action "com.abrak.ShowProfile" carries the user id, the full
 * name and the image URL.
 */
package com.taltadex.classes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taltadex.managers.ServerConfig;

class ProfileClickListener implements View.OnClickListener {
	
	final ChatView owner;
	
	ProfileClickListener(ChatView owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if (owner.senderImage.getVisibility() == View.VISIBLE){
			Intent profileIntent = new Intent("com.abrak.ShowProfile");
			// fromId must be numeric here; "me" or "Event" would make parseInt throw a
			// NumberFormatException.
			profileIntent.putExtra("UserId", Integer.parseInt(((Message2)owner.messageAdapter.getItem(owner.messageList.getFirstVisiblePosition())).fromId));
			profileIntent.putExtra("FullName", ((Message2)owner.messageAdapter.getItem(owner.messageList.getFirstVisiblePosition())).name);
			// The image URL is the server base URL followed by the sender's contact image path.
			profileIntent.putExtra("ImagePath", ServerConfig.serverBaseUrl+((Message2)owner.messageAdapter.getItem(owner.messageList.getFirstVisiblePosition())).getLocalFilePath(owner.context));
			((Activity)owner.context).startActivity(profileIntent);
		}
	}
}
