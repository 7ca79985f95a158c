/*
 * Shows the contacts chosen for a new group, one row each with an avatar and a name, read from the
 * activity's selectedContacts. getView inflates a row and caches its views in a ContactViewHolder
 * once. bindView then fills the row and attaches a RemoveContactClickListener tied to that holder
 * and contact.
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
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;

import java.util.List;

public class SelectedContactAdapter extends ArrayAdapter
{
	protected Typeface typeface;

	// Properties
	// ----------
	final CreateGroupActivity activity;
	Context context;
	LayoutInflater inflater;


	// Constructor
	// -----------
	public SelectedContactAdapter(CreateGroupActivity activity, Context context, int ImageViewResourceId, int TextViewResourceId, List objects)
	{
		super(context, ImageViewResourceId, TextViewResourceId, objects);
		this.activity = activity;
		this.context = context;
		this.typeface = FontManager.getTypeface(this.context);
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Set up before any row asks imageLoader for a remote avatar.
		ImageLoaderConfig.initImageLoader(this.context);
		ImageLoaderConfig.initDisplayOptions();
	}
	
	private void bindView(final Contact contact, ContactViewHolder viewHolder, int position)
	{
		// Hidden on every bind, so a recycled row also starts hidden; the listener attached below
		// gets clicks only once something makes this view visible.
		viewHolder.selectView.setVisibility(View.GONE);
		
		Uri uri = contact.imageUri();
		String imagePath = contact.imagePath;
		// A non-empty imagePath wins and is loaded from serverBaseUrl plus that path; otherwise
		// the local URI, then the default drawable, is used.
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
		 
		viewHolder.titleView.setText(contact.displayName());

		// A new listener replaces the old one on each bind, so a recycled row acts on the contact
		// it now shows, not the one it showed before.
		viewHolder.selectView.setOnClickListener(new RemoveContactClickListener(this, viewHolder, contact));
	}

	// Overridden Methods
	// ------------------
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ContactViewHolder viewHolder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.select_contact_profile, parent, false);

			viewHolder = new ContactViewHolder(this);
			viewHolder.rowView = (View) convertView.findViewById(R.id.bg);
			viewHolder.selectView = (View) convertView.findViewById(R.id.remove);
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_profile);
			viewHolder.checkView = (View) convertView.findViewById(R.id.mask);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_profile);
			viewHolder.titleView.setTypeface(typeface);
			// Hidden once at inflation; bindView never changes it.
			viewHolder.checkView.setVisibility(View.GONE);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}

		// Rows come from activity.selectedContacts, which must match the adapter's count for every
		// position to be valid.
		bindView((Contact) activity.selectedContacts.get(position), viewHolder, position);

		return convertView;
	}
}
