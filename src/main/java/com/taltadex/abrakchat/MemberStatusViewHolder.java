/*
 * Caches the views of one member status row, so MemberStatusAdapter can rebind recycled rows
 * without looking them up again.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class MemberStatusViewHolder {
	final MemberStatusAdapter adapter;
	TextView name;
	TextView status;
	ImageView avatar;
	ToggleButton showToggle;
	View showToggleContainer;
	View deleteButton;
	View deleteContainer;

	public MemberStatusViewHolder(MemberStatusAdapter scoreAdapter) {
		adapter = scoreAdapter;
	}
}
