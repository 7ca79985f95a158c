/*
 * Opens the contact picker for the chat whose settings are shown. It passes that chat's address
 * and waits for a result under request code 100; adapter.context must be an Activity, or the cast
 * fails.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddMemberClickListener implements View.OnClickListener
{
	final ChatSettingAdapter adapter;

	AddMemberClickListener(ChatSettingAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(adapter.context, SelectContactActivity.class);
		intent.putExtra("Address", adapter.activity.address);
		((Activity) adapter.context).startActivityForResult(intent, 100);
	}
}
