/*
 * Binds contacts to list rows, where the first row can also carry a header grid of starred
 * contacts driven by a nested StarredGridAdapter. getView recycles rows through StarredViewHolder
 * and, on inflation, sets the grid's column count from the screen shape. It also decides whether a
 * row starts a new initial letter, and bindView fills the row. Filter and selection settings are
 * passed on to the grid adapter so both lists behave alike. getSelectedContacts collects the
 * selection and clears it.
 */
package com.taltadex.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltadex.classes.Contact;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StarredContactsAdapter extends ArrayAdapter {
	Context context;
	LayoutInflater inflater;
	List contacts;
	/**
	 * The backing list of the grid adapter. refreshStarred clears and refills it in place, so the
	 * grid adapter keeps working on the same list object.
	 */
	List starredContacts = new ArrayList();
	/**
	 * Contacts shown with the filtered marker. setFilteredContacts replaces the whole list and
	 * passes the same list to the grid adapter.
	 */
	List filteredContacts = new ArrayList();
	StarredGridAdapter starredAdapter;
	protected Typeface typeface;
	private boolean selectionMode = false;
	/**
	 * showHeader lets row 0 carry the starred grid, showTitle enables title text, and showLetters
	 * enables letter headers.
	 */
	private boolean showHeader = true;
	private boolean showTitle = false;
	private boolean showLetters = true;
	/**
	 * Set when a row is inflated. bindView divides by columnCount, so a row must be inflated
	 * before any row is bound, which getView ensures.
	 */
	int screenWidth;
	int screenHeight;
	int columnCount;

	/**
	 * Gives the grid adapter the empty starredContacts list, which refreshStarred fills later, and
	 * clears every contact's selected flag.
	 */
	public StarredContactsAdapter(Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		contacts = objects;
		starredAdapter = new StarredGridAdapter(this.context, 0, 0, starredContacts);
		typeface = FontManager.getTypeface(context);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
			Contact contact = (Contact) iterator.next();
			contact.selected = false;
		}
		
		ImageLoaderConfig.initImageLoader(context);
		ImageLoaderConfig.initDisplayOptions();
	}

	/**
	 * Fills a row that may be recycled; each view it changes is set on both branches so the
	 * previous contact's state doesn't remain.
	 */
	private void bindView(Contact contact, StarredViewHolder holder, int position, boolean needLetter) {
		
		// Only row 0 can carry the header grid; every other row hides both the grid and the title.
		if (position == 0 && showHeader) {
			holder.titleView.setVisibility(View.VISIBLE);
			
			if (showTitle) {
				holder.titleView.setVisibility(View.VISIBLE);
				// Shows a fixed title string above the grid.
				holder.titleView.setText("\u0645\u062e\u0627\u0637\u0628\u0627\u0646");
			} else {
				holder.titleView.setVisibility(View.GONE);
			}
			
			// The starred list is rebuilt from contacts each time row 0 is bound, then the grid is
			// told to redraw.
			refreshStarred();
			starredAdapter.notifyDataSetChanged();
			holder.starredGrid.setVisibility(View.VISIBLE);
			// Grid rows are the starred count divided by columnCount, rounded up. For example, 7
			// starred contacts in 3 columns give 2 + 1 = 3 rows, so the grid is made 3 × 140dp
			// tall.
			int j = starredContacts.size() / columnCount + (starredContacts.size() % columnCount != 0 ? 1 : 0);
			android.view.ViewGroup.LayoutParams layoutparams = holder.starredGrid.getLayoutParams();
			layoutparams.height = j * AppUtils.dpToPx(140);
			holder.starredGrid.setLayoutParams(layoutparams);
		} else {
			holder.starredGrid.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.GONE);
		}
		
		boolean needTitle;
		
		needTitle = false;
		
		// A group title is due on row 0 and whenever a contact's group differs from the previous
		// row's, so contacts are expected to be grouped.
		if (position == 0)
			needTitle = true;
		
		if (position > 0)
			needTitle = contact.group != ((Contact)contacts.get(position - 1)).group;
		
		// This runs only with showTitle on. On row 0 it replaces the fixed header text with the
		// first contact's group title.
		if (needTitle && showTitle) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(contact.getGroupTitle());
		}
		
		// New listeners are made on every bind so they capture this row's contact.
		StarredChatClickListener l3 = new StarredChatClickListener(this, contact);
		StarredSelectClickListener l1 = new StarredSelectClickListener(this, contact, holder);
			
		// The header shows the first upper-cased character, and the trailing space makes an empty
		// name give a blank. The colour is light green for group 0 and light blue otherwise.
		if (needLetter) {
			holder.divider.setVisibility(View.VISIBLE);
			holder.letterView.setVisibility(View.VISIBLE);
			String nameToShow = (new StringBuilder(String.valueOf(contact.getName()))).append(" ").toString().toUpperCase();
			char letterToShow = nameToShow.charAt(0);
			holder.letterView.setText((new StringBuilder(String.valueOf(letterToShow))).toString());
			
			if (contact.group == 0)
				holder.letterView.setTextColor(context.getResources().getColor(R.color.light_green));
			else
				holder.letterView.setTextColor(context.getResources().getColor(R.color.lightBlueColor));
		} else {
			holder.divider.setVisibility(View.GONE);
			holder.letterView.setVisibility(View.INVISIBLE);
		}
		
		boolean isSelected = contact.selected;
		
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
		
		// Placeholder avatar. When imagePath is empty, no loader call is made for this view.
		holder.avatarView.setImageResource(R.drawable.selena);
		
		// The shown name is trimmed, but the letter header in getView uses the untrimmed name.
		holder.nameView.setText(contact.getName().trim());
		contact.getPhotoUri();
		String imagePath = contact.imagePath;
		if (!imagePath.equals(""))
			ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl + imagePath, holder.avatarView, ImageLoaderConfig.roundedOptions50);
		
		// The online dot shows only when the status lookup returns "+".
		if (Contact.getOnlineStatus(contact.id).equals("+"))
			holder.statusView.setVisibility(View.VISIBLE);
		else
			holder.statusView.setVisibility(View.INVISIBLE);
		
		// StarredSelectClickListener also ignores taps on filtered contacts.
		if (isFiltered(contact)) {
			holder.filteredView.setVisibility(View.VISIBLE);
		} else {
			holder.filteredView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Matches filteredContacts by id, so an equal id on a different object counts; returns false
	 * for an empty list.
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
	 * Returns the selected contacts in list order and clears each one's flag, so a second call
	 * right after returns an empty list. Cells picked in the grid count too, since the grid holds
	 * the same Contact objects.
	 */
	public List getSelectedContacts() {
		List output = new ArrayList();
	    
		for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
			Contact contact = (Contact) iterator.next();
			if (contact.selected) {
				output.add(contact);
				contact.selected = false;
			}
		}
		
		return output;
	}
	
	/**
	 * Stores the list by reference for both adapters. Nothing redraws here; rows show the change
	 * when they are next bound.
	 */
	public void setFilteredContacts(List list) {
		filteredContacts = list;
		starredAdapter.setFilteredContacts(list);
	}
	
	/**
	 * Sets the mode on both adapters; it takes effect as rows are rebound.
	 */
	public void setSelectionMode(boolean flag) {
		selectionMode = flag;
		starredAdapter.setSelectionMode(flag);
	}
	
	/**
	 * Rebuilds starredContacts in place from contacts in their order, adding references to the
	 * same Contact objects.
	 */
	private void refreshStarred() {
		starredContacts.clear();
		
		Contact contact;
	    
		for (Iterator iterator = contacts.iterator(); iterator.hasNext();)
			if ((contact = (Contact) iterator.next()).starred)
				starredContacts.add(contact);
	}
	public void setShowHeader(boolean flag) {
		showHeader = flag;
	}
	public void setShowTitle(boolean flag) {
		showTitle = flag;
	}
	/**
	 * Also read when a row is inflated, where it sets the letter view GONE; rows already inflated
	 * are not changed by this setter.
	 */
	public void setShowLetters(boolean showLetters) {
		this.showLetters = showLetters;
	}
	/**
	 * Recycles rows through the holder stored in each row's tag, then computes the letter header
	 * and binds the row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		StarredViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.starred_viewer, parent, false);
			holder = new StarredViewHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
			holder.starredGrid = (GridView)convertView.findViewById(R.id.gv_starred);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.letterView = (TextView)convertView.findViewById(R.id.letter);
			holder.selectToggle = (ToggleButton)convertView.findViewById(R.id.tg_select);
			holder.filteredView = convertView.findViewById(R.id.filtered);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_profile);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.iv_profile);
			holder.statusView = convertView.findViewById(R.id.online_status);
			holder.backgroundView = convertView.findViewById(R.id.bg);
			holder.bottomSpaceView = convertView.findViewById(R.id.down_space);
			holder.titleView.setTypeface(typeface);
			holder.letterView.setTypeface(typeface);
			holder.nameView.setTypeface(typeface);
			// Every inflated row gets the same grid adapter, though only row 0 shows the grid.
			holder.starredGrid.setAdapter(starredAdapter);
			
			if (!showLetters)
				holder.letterView.setVisibility(View.GONE);
			
			convertView.setTag(holder);
			// Screen size is read from the default display on each inflation; the context must be
			// an Activity.
			screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
			
			// When height is greater than width the grid gets 3 columns; otherwise it gets 5. For
			// example, 1080×1920 gives 3 and 1920×1080 gives 5.
			columnCount = 3;
			if (screenHeight > screenWidth)
				columnCount = 3;
			else
				columnCount = 5;

			holder.starredGrid.setNumColumns(columnCount);
		} else {
			holder = (StarredViewHolder)convertView.getTag();
		}
		
		boolean needLetter;
		Contact contact = (Contact)contacts.get(position);
		
		if (position == 0) {
			needLetter = true;
		} else {
			char c = (new StringBuilder(String.valueOf(contact.getName()))).append(" ").toString().toUpperCase().charAt(0);
			needLetter = c != (new StringBuilder(String.valueOf(((Contact)contacts.get(position - 1)).getName()))).append(" ").toString().toUpperCase().charAt(0);
		}
		
		// Letter headers show only when showLetters is on, whatever the name comparison gives.
		bindView(contact, holder, position, needLetter && showLetters);
		
		// Only the last row shows the bottom spacer view.
		if (position == getCount() - 1)
			holder.bottomSpaceView.setVisibility(View.VISIBLE);
		else
			holder.bottomSpaceView.setVisibility(View.GONE);
		
		return convertView;
	}
}
