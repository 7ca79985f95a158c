package com.taltadex.abrakchat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taltadex.classes.SelectableItem;
import com.taltadex.managers.ServerConfig;

/**
 * A tap on a member of the strip opens that member's profile. Position 0 is the add tile (a null
 * item), which has its own click listener.
 */
class CommentDeleteListener implements AdapterView.OnItemClickListener {
	final ChatSettingActivity activity;

	CommentDeleteListener(ChatSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SelectableItem item = (SelectableItem) activity.members.get(position);
		if (item == null)
			return;
		Intent intent = new Intent("com.abrak.ShowProfile");
		intent.putExtra("UserId", item.contact.id);
		intent.putExtra("FullName", item.contact.fullName);
		intent.putExtra("ImagePath", ServerConfig.serverBaseUrl + item.contact.imagePath);
		activity.startActivity(intent);
	}
}
