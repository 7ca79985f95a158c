/*
 * Binds starred contacts into the header grid of StarredContactsAdapter, one cell per contact with
 * an avatar, name, online dot and selection toggle. Its list is the parent's starredContacts, and
 * the parent sets its filter list and selection mode, so both adapters act on the same Contact
 * objects. getView recycles cells through StarredItemViewHolder, and bindHolder chooses the image
 * source and the tap listener.
 */
package com.taltadex.chat;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltadex.classes.Contact;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StarredGridAdapter extends ArrayAdapter {
	Context context;
	LayoutInflater inflater;
	List contacts;
	List filteredContacts = new ArrayList();
	private boolean selectionMode = false;

	public StarredGridAdapter(Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		contacts = objects;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Avatar source, in order: the server image when imagePath is non-empty, otherwise the local
	 * photo URI, otherwise the placeholder drawable.
	 */
	private void bindHolder(final StarredItemViewHolder holder, Contact contact) {
		holder.nameView.setText(contact.getName());
		Uri uri = contact.getPhotoUri();
		
		String imagePath = contact.imagePath;
	    if (imagePath.equals("")) {
			
	    	if (uri != null)
				holder.avatarView.setImageURI(uri);
			else
				holder.avatarView.setImageResource(R.drawable.selena);
			
		} else {
			ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl + imagePath,
											holder.avatarView,
											ImageLoaderConfig.roundedOptions36);
		}
		
		StarredItemChatClickListener l3 = new StarredItemChatClickListener(this, contact);
		StarredItemSelectClickListener l1 = new StarredItemSelectClickListener(this, contact, holder);

		// Reads the contact's onlineStatus field directly, where the list rows use the static
		// status lookup; "+" shows the dot.
		if (contact.onlineStatus.equals("+"))
			holder.statusView.setVisibility(View.VISIBLE);
		else
			holder.statusView.setVisibility(View.INVISIBLE);
		
		// Selection mode shows the toggle and sends taps to selection; otherwise a tap opens the
		// chat.
		if (selectionMode) {
			holder.selectToggle.setVisibility(View.VISIBLE);
			holder.selectToggle.setChecked(contact.selected);
			holder.backgroundView.setOnClickListener(l1);
		} else {
			holder.selectToggle.setVisibility(View.GONE);
			holder.backgroundView.setOnClickListener(l3);
		}
	}
	
	/**
	 * Compares ids against filteredContacts; StarredItemSelectClickListener uses it to ignore taps
	 * on filtered contacts.
	 */
	boolean isFiltered(Contact contact) {
		boolean flag = false;
		Iterator iterator = filteredContacts.iterator();
		do {
			if (!iterator.hasNext())
				break;
			Contact contact1 = (Contact) iterator.next();
			if (contact1.id != contact.id)
				continue;
			flag = true;
			break;
		} while (true);
		return flag;
	}
	
	/**
	 * Stored by reference; StarredContactsAdapter passes in the same list it keeps.
	 */
	public void setFilteredContacts(List list) {
		filteredContacts = list;
	}
	
	public void setSelectionMode(boolean flag) {
		selectionMode = flag;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		StarredItemViewHolder holder;
		Contact contact = (Contact)contacts.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.people_starred_viewer, parent, false);
			holder = new StarredItemViewHolder(this);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.iv_profile);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_profile);
			holder.statusView = convertView.findViewById(R.id.online_status);
			holder.selectToggle = (ToggleButton)convertView.findViewById(R.id.tg_select);
			holder.filteredView = convertView.findViewById(R.id.filtered);
			holder.backgroundView = convertView.findViewById(R.id.bg);
			// The typeface is looked up and applied once per inflated cell.
			holder.nameView.setTypeface(FontManager.getTypeface(context));
			convertView.setTag(holder);
		} else {
			holder = (StarredItemViewHolder)convertView.getTag();
		}
		
		bindHolder(holder, contact);
		return convertView;
	}

}
