/*
 * Copies the checkbox state into AppSettings.chatVibrateEnabled and saves at once, using the
 * context of the SettingsChatActivity given to the constructor.
 */
package com.taltadex.abrakchat;

import android.widget.CompoundButton;

import com.lanneto.classes.AppSettings;

class ChatVibrateToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsChatActivity activity;
	ChatVibrateToggleListener(SettingsChatActivity sca)
	{
		activity = sca;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		AppSettings.getInstance(activity.context).chatVibrateEnabled = isChecked;
		AppSettings.getInstance(activity.context).Save(activity.context);
	}
}
