package com.lanneto.classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.abrak.ProfileActivity;
import com.lanneto.abrak.PublicMessageActivity;
import com.lanneto.abrak.R;
import com.lanneto.abrak.ShowPostCommentsActivity;
import com.taltadex.managers.FontManager;

import java.util.List;

/**
 * One row per stored notification, built from the given layout (an icon and a text1): the
 * sender's picture and the message; unread rows are tinted. A tap marks the row read and opens what
 * it is about: the post for Like, Comment and CommentReply (the first number of Description is
 * taken as the post id), the sender's profile for Followed, the message for PublicMessage.
 */
public class NotifViewerAdapter extends ArrayAdapter {
	Context context;
	int resource;
	Typeface typeface;

	public NotifViewerAdapter(Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.resource = resource;
		typeface = FontManager.getTypeface(context);
		ImageLoaderManager.initImageLoader(context);
		ImageLoaderManager.initDisplayOptions();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
		UserNotification notif = (UserNotification) getItem(position);
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		ImageView picture = (ImageView) convertView.findViewById(android.R.id.icon);

		text.setTypeface(typeface);
		text.setText(notif.getMessage());
		picture.setImageResource(R.drawable.edit_profile_default);
		if (!notif.imagePath.equals("") && AppSettings.getInstance(context).picsEnabled)
			ImageLoaderManager.imageLoader.displayImage(notif.imagePath, picture, ImageLoaderManager.displayOptions);
		convertView.setBackgroundColor(notif.isRead ? Color.TRANSPARENT : 0x2200A0E0);
		convertView.setOnClickListener(new OpenNotifListener(notif));
		return convertView;
	}

	class OpenNotifListener implements View.OnClickListener {
		final UserNotification notif;

		OpenNotifListener(UserNotification notif) {
			this.notif = notif;
		}

		@Override
		public void onClick(View v) {
			notif.isRead = true;
			notif.delete(context);
			notifyDataSetChanged();
			Intent intent;
			if (notif.type.equals("Followed")) {
				intent = new Intent(context, ProfileActivity.class);
			} else if (notif.type.equals("PublicMessage")) {
				intent = new Intent(context, PublicMessageActivity.class);
				intent.putExtra("Message", notif.description);
			} else if (notif.type.equals("Like") || notif.type.equals("Comment") || notif.type.equals("CommentReply")) {
				intent = new Intent(context, ShowPostCommentsActivity.class);
				intent.putExtra("PostId", notif.count);
				intent.putExtra("Type", notif.type);
				intent.putExtra("CreateDateTime", notif.createdAt);
			} else {
				return;
			}
			intent.putExtra("UserId", notif.accountId);
			intent.putExtra("FullName", notif.accountName);
			intent.putExtra("ImagePath", notif.imagePath);
			context.startActivity(intent);
		}
	}
}
