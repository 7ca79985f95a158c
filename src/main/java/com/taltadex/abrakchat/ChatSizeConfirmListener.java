/*
 * On the dialog's confirm button, stores the index last picked through ChatSizeChoiceListener as
 * chatDeliverFrom, shows the matching deliverOptions label, then saves the settings.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;

import com.lanneto.classes.AppSettings;

class ChatSizeConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final SettingsChatActivity activity;
	ChatSizeConfirmListener(SettingsChatActivity sca)
	{
		activity = sca;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppSettings.getInstance(activity.context).chatDeliverFrom = activity.deliverIndex;
		activity.deliverValue.setText(activity.deliverOptions[activity.deliverIndex]);
		AppSettings.getInstance(activity.context).Save(activity.context);
	}
}
