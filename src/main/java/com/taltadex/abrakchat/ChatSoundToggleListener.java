/*
 * Copies the checkbox state into AppSettings.chatSoundEnabled and saves at once, using the context
 * of the SettingsChatActivity given to the constructor.
 */
package com.taltadex.abrakchat;

import android.widget.CompoundButton;

import com.lanneto.classes.AppSettings;

class ChatSoundToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsChatActivity activity;
	ChatSoundToggleListener(SettingsChatActivity sca)
	{
		activity = sca;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		AppSettings.getInstance(activity.context).chatSoundEnabled = isChecked;
		AppSettings.getInstance(activity.context).Save(activity.context);
	}
}
