/*
 * Holds one member row's views, so ChatSettingAdapter finds them once at inflation and reuses them
 * each time the row is recycled.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ChatSettingViewHolder
{
	final ChatSettingAdapter adapter;
	View background;
	TextView nameView;
	TextView adminLabel;
	ImageView avatarView;
	View onlineStatus;
	View pendingMask;

	public ChatSettingViewHolder(ChatSettingAdapter adapter)
	{
		this.adapter = adapter;
	}
}
