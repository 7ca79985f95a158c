/*
 * Lists chats and contacts as sections keyed by each ChatItem's label. getView inflates or reuses
 * a row and works out two flags by comparing the item with the one before it. It then passes them
 * to bindForward, which fills the name, status, time, avatar, online dot, section header and
 * letter marker. The constructor initialises ImageManager's loader and display options before any
 * row is bound. A section header appears each time the label differs from the previous row's, so
 * items with the same label need to be adjacent to get a single header per section.
 */
package com.taltadex.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatTime;
import com.taltadex.classes.Contact;
import com.taltadex.classes.GroupMemberCache;
import com.taltadex.classes.ImageGridHolder;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageManager;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;

import java.util.List;

public class ForwardAdapter extends ArrayAdapter {

	List items;
	LayoutInflater inflater;
	Context context;
	protected Typeface typeface;

	public ForwardAdapter(Context context, int resourceId, int textViewResourceId, List items) {
		super(context, resourceId, textViewResourceId, items);
		this.context = context;
		this.items = items;
		typeface = FontManager.getTypeface(this.context);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageManager.initImageLoader(this.context);
		ImageManager.initDisplayOptions();

	}

	private void bindForward(ChatItem chat, ForwardHolder holder, boolean isFirstInCategory, boolean isNewChar) {
		// The name text is whatever chat.refresh(context) returns for this item.
		holder.profile.setText(chat.refresh(context));

		if (!chat.getStatus().equals("")) {
			holder.preview.setVisibility(View.VISIBLE);
			holder.preview.setText(chat.getStatus());
		} else
			holder.preview.setVisibility(View.GONE);
		if (isFirstInCategory) {

			holder.title.setVisibility(View.VISIBLE);
			// The header text is picked by label: an empty label and the labels "1" and "2" each
			// map to their own fixed caption.
			if (chat.label.equals("")) {
				holder.title.setText("گفت و گو های اخیر");
			} else if (chat.label.equals("1")) {
				holder.title.setText("مخاطبان");
			} else if (chat.label.equals("2")) {
				holder.title.setText("دنبال شونده ها");
			}
		} else
			holder.title.setVisibility(View.GONE);

		// Letter markers appear only in labelled sections. Rows with an empty label never show
		// one. Appending a space keeps charAt(0) valid for an empty trimmed name, since "" + " "
		// becomes " ".
		if (isNewChar && !chat.label.equals("")) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(String.valueOf((chat.getTrimmedName() + " ").toUpperCase().charAt(0)));
			// Label "1" gets the light green letter colour and every other non-empty label gets
			// light blue.
			if (chat.label.equals("1"))
				holder.letter.setTextColor(context.getResources().getColor(R.color.light_green));
			else
				holder.letter.setTextColor(context.getResources().getColor(R.color.lightBlueColor));
		} else
			holder.letter.setVisibility(View.INVISIBLE);
		// An empty lastMessage leaves the time blank. Otherwise ChatTime parses the string and
		// formats it for display.
		if (!chat.lastMessage.equals("")) {
			ChatTime ct = new ChatTime(chat.lastMessage);
			holder.time.setText(ct.formatDateTime());
		} else
			holder.time.setText("");

		// A one-to-one chat loads a single image from serverBaseUrl plus avatarPath. A group shows
		// the member images cached for its contactId instead.
		if (!chat.isGroup)
			holder.avatar.setImage(ServerConfig.serverBaseUrl + chat.avatarPath);
		else {
			holder.avatar.setImageList(GroupMemberCache.getMemberImages(chat.contactId, context));
		}
		// The chat's priority value is passed to the avatar as its unread count.
		holder.avatar.setUnreadCount(chat.priority);
		// The online dot shows only for a non-group chat whose status is "+". contactId is parsed
		// as an int here, so a non-numeric id throws NumberFormatException.
		if (!chat.isGroup)
			if (Contact.getOnlineStatus(Integer.valueOf(chat.contactId).intValue()).equals("+"))
				holder.onlineStatus.setVisibility(View.VISIBLE);
			else
				holder.onlineStatus.setVisibility(View.INVISIBLE);
		else
			holder.onlineStatus.setVisibility(View.INVISIBLE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatItem chat = (ChatItem) items.get(position);
		ForwardHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_list_item_forward_viewer, parent, false);
			holder = new ForwardHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.profile = (TextView) convertView.findViewById(R.id.tv_profile);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.preview = (TextView) convertView.findViewById(R.id.tv_preview);
			holder.letter = (TextView) convertView.findViewById(R.id.letter);
			holder.profileView = convertView.findViewById(R.id.v_profile);
			holder.onlineStatus = convertView.findViewById(R.id.online_status);
			holder.background = convertView.findViewById(R.id.bg);
			holder.avatar = new ImageGridHolder(holder.profileView, 56);
			// Typefaces are set only when a row is first inflated, because recycled rows keep
			// them.
			holder.title.setTypeface(typeface);
			holder.profile.setTypeface(typeface);
			holder.time.setTypeface(typeface);
			holder.preview.setTypeface(typeface);
			holder.letter.setTypeface(typeface);
			convertView.setTag(holder);
		} else
			holder = (ForwardHolder) convertView.getTag();
		// Position 0 always starts a section.
		boolean isFirstInCategory = true;
		boolean isNewChar;
		// Example: with labels "", "", "1", positions 1 and 2 give false and true.
		if (position != 0)
			isFirstInCategory = (!((ChatItem) items.get(position)).label.equals(((ChatItem) items.get(position - 1)).label));
		// the letter header is shown when a new section starts or the first letter differs from the previous item's
		if (position != 0 && !isFirstInCategory && (chat.getTrimmedName() + " ").toUpperCase().charAt(0) == (((ChatItem) items.get(position - 1)).getTrimmedName()
				+ " ").toUpperCase().charAt(0))
			isNewChar = false;
		else
			isNewChar = true;
		// Example: "Ali" then "Amir" in the same section gives isNewChar false for Amir, while
		// "Ali" then "Bob" gives true.
		bindForward(chat, holder, isFirstInCategory, isNewChar);
		return convertView;
	}
}
