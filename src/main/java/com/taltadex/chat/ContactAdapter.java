/*
 * Binds a list of Contact objects to contact rows, each with a first-letter header, an avatar, an
 * online dot and a hidden pair of chat and profile buttons. getView reuses rows through
 * ContactViewHolder and decides whether a row starts a new initial letter. bindView then resets
 * the row and attaches a new set of listener objects to it. A tap on a row's background runs
 * ExpandClickListener, which collapses the previously expanded row before expanding this one. When
 * selectionMode is set, the tap runs SelectClickListener instead. expandedHolder tracks the one
 * expanded row, and the chat and profile listeners call collapseHolder before leaving the screen.
 */
package com.taltadex.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taltadex.classes.Contact;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactAdapter extends ArrayAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * The same list given to ArrayAdapter. getView reads rows from it by position, so its order
	 * decides where letter headers appear.
	 */
	List contacts;
	/**
	 * Contacts drawn with the filtered marker, which the select listener also refuses to toggle.
	 * It starts empty, and entries are matched by id, not by reference.
	 */
	List filteredList = new ArrayList();
	protected Typeface typeface;
	private boolean selectionMode = false;
	private boolean enabled = true;
	/**
	 * The row whose buttons are currently shown, or null. The click listeners reach it through
	 * collapseHolder.
	 */
	private ContactViewHolder expandedHolder = null;

	/**
	 * Clears the selected flag on every contact so earlier selections don't show. It also sets up
	 * the shared image loader and its display options before any row is bound.
	 */
	public ContactAdapter(Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		contacts = objects;
		typeface = FontManager.getTypeface(context);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
			Contact contact = (Contact) iterator.next();
			contact.selected = false;
		}
		
		ImageLoaderConfig.initImageLoader(context);
		ImageLoaderConfig.initDisplayOptions();
	}

	// Slides in the chat and profile buttons of the given row and dims its background.
	void expandHolder(ContactViewHolder holder) {
		expandedHolder = holder;
		AppUtils.setChildrenVisibility(holder.viewProfileView, View.VISIBLE);
		AppUtils.setChildrenVisibility(holder.startChatView, View.VISIBLE);
		// Both buttons start 56dp to the right, fully transparent and turned 60 degrees. They then
		// animate to rest with an overshoot over 500 ms.
		ViewHelper.setTranslationX(holder.viewProfileView, AppUtils.dpToPx(56));
		ViewHelper.setTranslationX(holder.startChatView, AppUtils.dpToPx(56));
		ViewHelper.setAlpha(holder.viewProfileView, 0.0F);
		ViewHelper.setAlpha(holder.startChatView, 0.0F);
		ViewHelper.setRotation(holder.viewProfileView, 60.0F);
		ViewHelper.setRotation(holder.startChatView, 60.0F);
		ViewPropertyAnimator.animate(holder.viewProfileView)
		            .translationX(0.0F)
		            .alpha(1.0F)
		            .rotation(0.0F)
		            .setDuration(500L)
		            .setInterpolator(new OvershootInterpolator())
		            .start();
		// The chat button starts 50 ms after the profile button, so the two arrive one after the
		// other.
		ViewPropertyAnimator.animate(holder.startChatView)
		            .translationX(0.0F)
		            .alpha(1.0F)
		            .rotation(0.0F)
		            .setDuration(500L)
		            .setStartDelay(50L)
		            .setInterpolator(new OvershootInterpolator())
		            .start();
		// Fades the row background to 20 percent opacity over 300 ms; collapseHolder brings it
		// back to full.
		ViewPropertyAnimator.animate(holder.backgroundView).alpha(0.2F).setDuration(300L).start();
	}

	/**
	 * Fills a row that may be recycled, so each view it changes is set on both branches and the
	 * previous contact's state can't leak through.
	 */
	private void bindView(final Contact contact, ContactViewHolder holder, int position, boolean needLetter) {
		
		// Hides the buttons and restores full background opacity, which an earlier expansion of
		// this reused row may have changed.
		AppUtils.setChildrenVisibility(holder.viewProfileView, View.GONE);
		AppUtils.setChildrenVisibility(holder.startChatView, View.GONE);
		ViewHelper.setAlpha(holder.backgroundView, 1.0F);
		// New listeners are made on every bind so that they capture this row's current contact,
		// not the contact the recycled row showed before.
		SelectClickListener selectListener = new SelectClickListener(this, contact, holder);
		ExpandClickListener expandListener = new ExpandClickListener(this, holder);
		ChatClickListener chatListener = new ChatClickListener(this, contact);
		ProfileClickListener2 profileListener = new ProfileClickListener2(this, contact);
		
		if (needLetter) {
			holder.divider.setVisibility(View.VISIBLE);
			holder.letterView.setVisibility(View.VISIBLE);
			// Appending a space keeps charAt(0) in range for an empty name, so "" becomes " " and
			// the header is blank. For example, "abc" becomes "ABC " and shows A.
			String nameToShow = (new StringBuilder(String.valueOf(contact.getName()))).append(" ").toString().toUpperCase();
			char letterToShow = nameToShow.charAt(0);
			holder.letterView.setText((new StringBuilder(String.valueOf(letterToShow))).toString());
			
			// Group 0 headers are light green; any other group value gives light blue.
			if (contact.group == 0)
				holder.letterView.setTextColor(context.getResources().getColor(R.color.light_green));
			else
				holder.letterView.setTextColor(context.getResources().getColor(R.color.lightBlueColor));
		} else {
			holder.divider.setVisibility(View.GONE);
			holder.letterView.setVisibility(View.INVISIBLE);
		}
		
		boolean isSelected = contact.selected;
		
		// In selection mode the toggle mirrors contact.selected and a background tap toggles the
		// selection. Otherwise a background tap expands the row.
		if (selectionMode) {
			holder.selectToggle.setVisibility(View.VISIBLE);
			holder.selectToggle.setChecked(contact.selected);
			holder.backgroundView.setOnClickListener(selectListener);
		} else {
			holder.selectToggle.setVisibility(View.GONE);
			holder.backgroundView.setOnClickListener(expandListener);
		}
		
		holder.startChatView.setOnClickListener(chatListener);
		holder.viewProfileView.setOnClickListener(profileListener);
		// The placeholder avatar is set first so a recycled row does not keep the old contact's
		// photo while the new one loads.
		holder.avatarView.setImageResource(R.drawable.selena);
		
		holder.nameView.setText(contact.getName());
		contact.getPhotoUri();
		String imagePath = contact.imagePath;
		// imagePath must be non-null. When it is empty, the pending load for this image view is
		// cancelled and the placeholder stays. Otherwise the path is appended to the server base
		// URL.
		if (!imagePath.equals(""))
			ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl + imagePath, holder.avatarView, ImageLoaderConfig.roundedOptions50);
		else
			ImageLoaderConfig.imageLoader.cancelDisplayTask(holder.avatarView);
		
		// The dot shows only when the status lookup for the contact id returns "+". INVISIBLE
		// still reserves the dot's space in the layout.
		if (Contact.getOnlineStatus(contact.id).equals("+"))
			holder.statusView.setVisibility(View.VISIBLE);
		else
			holder.statusView.setVisibility(View.INVISIBLE);
		
		// Filtered contacts get an overlay marker, and SelectClickListener also ignores taps on
		// them.
		if (isFiltered(contact)) {
			holder.filteredView.setVisibility(View.VISIBLE);
			
		} else {
			holder.filteredView.setVisibility(View.GONE);
		}
	}

	/**
	 * Scans filteredList in order comparing ids, so a different Contact object with the same id
	 * counts as filtered. It returns false when the list is empty.
	 */
	boolean isFiltered(Contact contact) {
		boolean flag = false;
		Iterator iterator = filteredList.iterator();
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
	 * Reverses expandHolder. The buttons slide back 56dp, fade out and turn to 60 degrees with an
	 * anticipate curve over 400 ms, and the background returns to full opacity in 200 ms. It does
	 * nothing when no row is expanded, so callers may call it unconditionally.
	 */
	public void collapseHolder() {
		if (expandedHolder != null) {
			ViewPropertyAnimator.animate(expandedHolder.viewProfileView)
			            .translationX(AppUtils.dpToPx(56))
			            .alpha(0)
			            .rotation(60.0F)
			            .setDuration(400L)
			            .setInterpolator(new AnticipateInterpolator())
			            .start();
			ViewPropertyAnimator.animate(expandedHolder.startChatView)
			            .translationX(AppUtils.dpToPx(56))
			            .alpha(0)
			            .rotation(60.0F)
			            .setDuration(400L)
			            .setStartDelay(50L)
			            .setInterpolator(new AnticipateInterpolator())
			            .start();
			ViewPropertyAnimator.animate(expandedHolder.backgroundView).alpha(1.0F).setDuration(200L).start();
			// Cleared at once rather than when the animations end, so a second call does nothing.
			expandedHolder = null;
		}
	}
	
	public void setEnabled(boolean flag) {
		enabled = flag;
	}
	
	/**
	 * Standard view-holder recycling. A new row is inflated, its child views are looked up once
	 * and the holder is stored in the row's tag; later calls read the holder back from the tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ContactViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.people_abrak_viewer, parent, false);
			holder = new ContactViewHolder(this);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.letterView = (TextView)convertView.findViewById(R.id.letter);
			holder.selectToggle = (ToggleButton)convertView.findViewById(R.id.tg_select);
			holder.filteredView = (View)convertView.findViewById(R.id.filtered);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_profile);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.iv_profile);
			holder.statusView = convertView.findViewById(R.id.online_status);
			holder.backgroundView = convertView.findViewById(R.id.bg);
			holder.bottomSpaceView = convertView.findViewById(R.id.down_space);
			holder.startChatView = convertView.findViewById(R.id.start_chat);
			holder.viewProfileView = convertView.findViewById(R.id.view_profile);
			// The typeface is set only at inflation, because a recycled row keeps it.
			holder.letterView.setTypeface(typeface);
			holder.nameView.setTypeface(typeface);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder)convertView.getTag();
		}
		
		Contact contact = (Contact)contacts.get(position);
		// A row gets a letter header when it is first, or when its upper-cased first character
		// differs from the previous contact's. For example, "ant" after "alpha" both give A, so
		// there is no header, while "bee" after "ant" gets B. Letters group together only if
		// contacts are sorted by name.
		boolean needLetter = position != 0 ? (new StringBuilder(String.valueOf(contact.getName()))).append(" ").toString().toUpperCase().charAt(0) != (new StringBuilder(String.valueOf(((Contact)contacts.get(position - 1)).getName()))).append(" ").toString().toUpperCase().charAt(0) : true; 
		bindView(contact, holder, position, needLetter);
		
		// Only the last row shows the bottom spacer view.
		if (position == getCount() - 1)
			holder.bottomSpaceView.setVisibility(View.VISIBLE);
		else
			holder.bottomSpaceView.setVisibility(View.GONE);
		
		return convertView;
	}

}
