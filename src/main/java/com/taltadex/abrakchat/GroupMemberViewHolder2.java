/*
 * Caches the views of one group member row so GroupMemberAdapter can rebind a recycled row without
 * looking its views up again.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GroupMemberViewHolder2 {
	final GroupMemberAdapter adapter;
	TextView name;
	TextView adminLabel;
	ImageView image;
	View pendingMask;
	View onlineStatus;
	View background;

	public GroupMemberViewHolder2(GroupMemberAdapter scoreAdapter) {
		adapter = scoreAdapter;
	}
}
