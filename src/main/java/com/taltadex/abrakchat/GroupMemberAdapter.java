/*
 * Turns a list of Contact objects into member rows for GroupViewActivity. getView inflates a row
 * only when no recycled view is given and caches its views in a GroupMemberViewHolder2. bindView
 * then resets and fills that holder with the name, an avatar, the pending mask (driven by isAdmin)
 * and an online dot taken from the contact mark. The list given to the constructor is the one read
 * by position, so callers change that list and then call notifyDataSetChanged.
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
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends ArrayAdapter {
	final GroupViewActivity activity;
	Context context;
	/**
	 * The empty ArrayList only lasts until the constructor replaces it with the caller's list.
	 */
	List members = new ArrayList();
	LayoutInflater inflater;
	/**
	 * Nothing in this class sets it to true, and it decides for every row whether the pending
	 * mask's children show.
	 */
	boolean isAdmin = false;
	protected Typeface typeface;
	
	public GroupMemberAdapter(GroupViewActivity activity, Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.activity = activity;
		this.context = context;
		typeface = FontManager.getTypeface(this.context);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		members = objects;
		// The image loader and its display options are set up before any row can request a remote
		// image.
		ImageLoaderConfig.initImageLoader(this.context);
		ImageLoaderConfig.initDisplayOptions();
	}

	/**
	 * The first three steps reset a recycled row so that an earlier contact's avatar, click
	 * listener or admin label does not carry over. position is not read.
	 */
	private void bindView(Contact item, GroupMemberViewHolder2 holder, int position) {
		holder.image.setImageResource(R.drawable.selena);
		holder.background.setOnClickListener(null);
		holder.adminLabel.setVisibility(View.GONE);
		holder.name.setText(item.getFullName());
		Uri imageUri = item.getImageUri();
		String imagePath = item.imagePath;
		// An empty imagePath means there is no server image, so the local URI is used when
		// present, and the built-in drawable otherwise.
		if(imagePath.equals("")){
			if(imageUri != null)
			{
				holder.image.setImageURI(imageUri);
			}else{
				holder.image.setImageResource(R.drawable.selena);
			}
		}else{
			// The server path is appended to the base URL and loaded with the 36 rounded display
			// options.
			ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl+imagePath, holder.image, ImageLoaderConfig.roundedOptions36);
		}
		if(isAdmin){
			AppUtils.setChildrenVisibility(holder.pendingMask, View.VISIBLE);
		}else{
			AppUtils.setChildrenVisibility(holder.pendingMask, View.GONE);
		}
		// A mark of "+" shows the online dot. Any other mark uses INVISIBLE rather than GONE, so
		// the dot's space in the row is kept.
		if(Contact.getContactMark(item.id).equals("+")){
			holder.onlineStatus.setVisibility(View.VISIBLE);
		}else{
			holder.onlineStatus.setVisibility(View.INVISIBLE);
		}
	}
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupMemberViewHolder2 viewHolder = null;
            // The holder is stored as the view's tag, so recycled rows skip findViewById and just
            // fetch it back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.chat_setting_profile, parent, false);
                viewHolder = new GroupMemberViewHolder2(this);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_profile);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_profile);
                viewHolder.pendingMask = convertView.findViewById(R.id.pending_mask);
                viewHolder.onlineStatus = convertView.findViewById(R.id.online_status);
                viewHolder.background = convertView.findViewById(R.id.bg);
                viewHolder.adminLabel = (TextView) convertView.findViewById(R.id.tv_admin);
                // The typeface is set once at creation, because recycled rows keep it.
                viewHolder.name.setTypeface(typeface);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupMemberViewHolder2) convertView.getTag();
            }
            Contact item = (Contact) members.get(position);
            bindView(item, viewHolder, position);
            return convertView;
        }
}
