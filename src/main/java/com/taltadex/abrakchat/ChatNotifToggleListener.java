/*
 * Turns chat notifications on or off in AppSettings and saves them, and enables or disables the
 * sound and vibrate checkboxes to match, so those options can only be changed while notifications
 * are checked.
 */
package com.taltadex.abrakchat;

import android.widget.CompoundButton;

import com.lanneto.classes.AppSettings;

class ChatNotifToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsChatActivity activity;
	ChatNotifToggleListener(SettingsChatActivity sca)
	{
		activity = sca;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.soundCheck.setEnabled(isChecked);
		activity.vibrateCheck.setEnabled(isChecked);
		AppSettings.getInstance(activity.context).chatNotifEnabled = isChecked;
		AppSettings.getInstance(activity.context).Save(activity.context);
	}
}
