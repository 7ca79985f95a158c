package com.taltadex.abrakchat;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Items of the background dialog, in the order ChangeChatBackGround lists them: 0 a picture from
 * the device, 1 the service's backgrounds, 2 (only shown when one is set) no background.
 */
class BackgroundOptionListener implements DialogInterface.OnClickListener {
	final ChatSettingActivity activity;

	BackgroundOptionListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(Intent.createChooser(intent, null), activity.requestCodeImage);
		}
		if (which == 1) {
			Intent intent = new Intent(activity.context, ChooseBackgroundActivity.class);
			intent.putExtra("Address", activity.address);
			activity.startActivityForResult(intent, activity.requestCodeCustomBackground);
		}
		if (which == 2) {
			activity.setBackground("");
		}
	}
}
