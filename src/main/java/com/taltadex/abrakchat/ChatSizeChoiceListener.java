/*
 * Records the tapped option of a single-choice dialog in activity.deliverIndex; nothing is saved
 * here, the confirm listener reads it later.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;

class ChatSizeChoiceListener implements DialogInterface.OnClickListener
{
	final SettingsChatActivity activity;
	ChatSizeChoiceListener(SettingsChatActivity sca)
	{
		activity = sca;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.deliverIndex = which;
	}
}
