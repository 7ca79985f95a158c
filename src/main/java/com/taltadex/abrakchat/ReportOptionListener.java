package com.taltadex.abrakchat;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirm button of the member-status dialog: opens the chat intent the dialog was given and
 * closes the settings screen.
 */
class ReportOptionListener implements DialogInterface.OnClickListener {
	final ChatSettingActivity activity;
	private final Intent intent;

	ReportOptionListener(ChatSettingActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(intent);
		activity.finish();
	}
}
