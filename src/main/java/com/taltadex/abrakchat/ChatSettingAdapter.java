/*
 * Shows the members of a chat on its settings screen. Rows are read from the activity's members
 * list, not from the list handed to the superclass. A null entry stands for an add-member cell
 * that opens the contact picker. Other entries show an avatar, a name, an admin label for the
 * group owner, a pending mask for selected items and an online dot. getView caches each row's
 * views in a ChatSettingViewHolder, and bindView sets all six of those views in both branches, so
 * a recycled row keeps nothing from the item it showed before.
 */
package com.taltadex.abrakchat;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltadex.classes.Contact;
import com.taltadex.classes.SelectableItem;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;

import java.util.List;

public class ChatSettingAdapter extends ArrayAdapter
{
	protected Typeface typeface;

	// Properties
	// ----------
	final ChatSettingActivity activity;
	Context context;
	LayoutInflater inflater;

	// Constructor
	// -----------
	public ChatSettingAdapter(ChatSettingActivity activity, Context context, int ImageViewResourceId, int TextViewResourceId, List objects)
	{
		// The image loader and its display options are set up here, before any row can ask
		// imageLoader for a remote avatar.
		super(context, ImageViewResourceId, TextViewResourceId, objects);
		this.activity = activity;
		this.context = context;
		this.typeface = FontManager.getTypeface(this.context);
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ImageLoaderConfig.initImageLoader(this.context);
		ImageLoaderConfig.initDisplayOptions();
	}

	private void bindView(SelectableItem item, ChatSettingViewHolder viewHolder, int position)
	{
		// A default avatar is set first, so the row has an image before either branch picks one.
		viewHolder.avatarView.setImageResource(R.drawable.selena);

		// A null item marks the add-member cell and gets a fixed label, no admin label, no online
		// dot and no pending mask.
		if (item == null)
		{
			viewHolder.avatarView.setImageResource(R.drawable.add_recip);
			viewHolder.nameView.setText("\u0627\u0641\u0632\u0648\u062f\u0646");
			viewHolder.adminLabel.setVisibility(View.GONE);
			viewHolder.onlineStatus.setVisibility(View.INVISIBLE);
			AppUtils.setChildrenVisibility(viewHolder.pendingMask, View.GONE);

			// A new listener is attached on every bind. The other branch clears it, so a recycled
			// add cell that now shows a member does not open the picker.
			viewHolder.background.setOnClickListener(new AddMemberClickListener(this));
		} else
		{
			viewHolder.background.setOnClickListener(null);
			// groupOwner is a string, so the numeric userId is converted before comparing; userId
			// 42 matches groupOwner "42".
			if(activity.groupOwner.equals(String.valueOf(item.contact.userId)))
				viewHolder.adminLabel.setVisibility(View.VISIBLE);
			else
				viewHolder.adminLabel.setVisibility(View.GONE);
				
			viewHolder.nameView.setText(item.contact.displayName());

			if(item.selected)
				AppUtils.setChildrenVisibility(viewHolder.pendingMask, View.VISIBLE);
			else
				AppUtils.setChildrenVisibility(viewHolder.pendingMask, View.GONE);

			
			// A non-empty imagePath wins and is loaded from serverBaseUrl plus that path. Without
			// one, a local URI is used, then the default drawable. imagePath must not be null.
			Uri uri = item.contact.imageUri();
			String imagePath = item.contact.imagePath;
			if(imagePath.equals(""))
			{
				if (uri != null)
					viewHolder.avatarView.setImageURI(uri);
				else
					viewHolder.avatarView.setImageResource(R.drawable.selena);
			}
			else
			{
				String imageUrl=ServerConfig.serverBaseUrl+imagePath;
				ImageLoaderConfig.imageLoader.displayImage(imageUrl, viewHolder.avatarView, ImageLoaderConfig.roundedOptions36);
			}

			// The dot shows only when getPrefix returns "+" for this user. INVISIBLE, unlike GONE,
			// keeps the dot's space in the layout.
			if(Contact.getPrefix(item.contact.userId).equals("+"))
				viewHolder.onlineStatus.setVisibility(View.VISIBLE);
			else
				viewHolder.onlineStatus.setVisibility(View.INVISIBLE);
		}
	}

	// Overridden Methods
	// ------------------
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChatSettingViewHolder viewHolder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.chat_setting_profile, parent, false);
			viewHolder = new ChatSettingViewHolder(this);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_profile);
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_profile);
			viewHolder.pendingMask = (View) convertView.findViewById(R.id.pending_mask);
			viewHolder.onlineStatus = (View) convertView.findViewById(R.id.online_status);
			viewHolder.background = (View) convertView.findViewById(R.id.bg);
			viewHolder.adminLabel = (TextView) convertView.findViewById(R.id.tv_admin);
			viewHolder.nameView.setTypeface(typeface);

			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ChatSettingViewHolder) convertView.getTag();
		}

		// Rows come from activity.members, not from the list given to the constructor, so both
		// must have the same length for every position to be valid.
		bindView((SelectableItem) activity.members.get(position), viewHolder, position);
				
		return convertView;
	}
}
