/*
 * Shows the contacts of SelectContactActivity's selected list as photo tiles, reusing each row's
 * views through a ContactViewHolder2 kept as the view tag. getView reads the contact at its
 * position from the activity's selected list, and bindContact sets its remove button, photo and
 * click listeners. Tapping the photo scrolls the activity's contact list to that person; tapping
 * remove starts a shrink animation that ends by removing the contact.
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

public class ContactAdapter extends ArrayAdapter<Contact>
{
	final SelectContactActivity activity;
	LayoutInflater inflater;
	Context context;
	protected Typeface typeface;
	/**
	 * Loads the typeface and layout inflater once, and sets up the image loader and its display
	 * options before bindContact can show any server photo.
	 */
	public ContactAdapter(SelectContactActivity sca, Context context, int resource, int textViewResourceId, List<Contact> objects)
	{
		super(context, resource, textViewResourceId, objects);
		activity = sca;
		this.context = context;
		typeface = FontManager.getTypeface(this.context);
		inflater = (LayoutInflater)this.context.getSystemService (android.content.Context.LAYOUT_INFLATER_SERVICE);
		ImageLoaderConfig.initImageLoader(context);
		ImageLoaderConfig.initDisplayOptions();
	}
	private void bindContact(final Contact contact, final ContactViewHolder2 holder, final int editPosition)
	{
		// Contacts that are also in the activity's candidates list get no remove button; every
		// other selected contact can be removed.
		if(activity.candidates.contains(contact))
		{
			holder.removeButton.setVisibility(View.GONE);
		}
		else
		{
			holder.removeButton.setVisibility(View.VISIBLE);
		}
		final Uri contactPhotoUri = contact.getPhotoUri();
		final String photoName = contact.photoName;
		// An empty photoName means no server photo: the local photo URI is used if present, else
		// the default drawable; otherwise the image comes from serverBaseUrl plus photoName with
		// rounded options.
		if(photoName.equals(""))
		{
			if(contactPhotoUri != null)
			{
				holder.profileImage.setImageURI(contactPhotoUri);
			}
			else
			{
				holder.profileImage.setImageResource(R.drawable.selena);
			}
		}
		else
		{
			ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl + photoName, holder.profileImage, ImageLoaderConfig.roundedOptions50);
		}
		// Listeners are replaced on every bind because a recycled holder may have shown a
		// different contact before.
		holder.profileImage.setOnClickListener(new ScrollToContactListener(this, contact));
		holder.removeButton.setOnClickListener(new RemoveContactListener(this, holder, contact));
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ContactViewHolder2 holder = null;
		// With no row to recycle, a new one is inflated, its views are looked up once, the text
		// label is hidden, and the holder is stored as the tag.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.select_contact_profile, parent, false);
			holder = new ContactViewHolder2(this);
			holder.bg = convertView.findViewById(R.id.bg);
			holder.removeButton = convertView.findViewById(R.id.remove);
			holder.profileImage = (ImageView) convertView.findViewById(R.id.iv_profile);
			holder.profileText = (TextView) convertView.findViewById(R.id.tv_profile);
			holder.profileText.setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ContactViewHolder2) convertView.getTag();
		}
		Contact p = activity.selected.get(position);
		bindContact(p, holder, position);
		return convertView;
	}
}
