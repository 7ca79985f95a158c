package com.taltadex.classes;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneto.abrak.R;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * One open chat: its key ("C:<userId>" or "G:<groupId>"), the peer, the cached messages, the
 * per-chat info and, when built with a parent view, its avatar tab among the open chats.
 */
public class ChatMessageRow {

	/** Tab avatar size and the margin before the first tab, in dp. */
	public static int AVATAR_SIZE = 40;
	public static int TAB_MARGIN = 12;

	public String chatKey = "";
	public String address = "";
	public String peerId = "";
	public String userId = "";
	public String groupId = "";
	public boolean group = false;
	public boolean isGroup = false;
	public String name = "";
	public String imagePath = "";
	public String subtitle = "";
	public String state = "";
	public int unreadCount = 0;
	public boolean destroyEnabled = false;
	public List<Message2> messages = new ArrayList<Message2>();
	/** Members hidden in this group's settings; their typing and messages are not shown. */
	public List<String> excludedMembers = new ArrayList<String>();
	public List<String> members = excludedMembers;
	public View tabView;
	public Badge badge;
	public ChatInfo chatInfo;
	public ChatInfo avatarInfo;

	ImageView avatarView;
	ChatDatabase store;
	int position = 0;
	boolean expanded = false;
	OnChatSelectListener selectListener;
	OnChatMoveListener moveListener;
	OnLayoutToggleListener toggleListener;

	public ChatMessageRow(String chatKey) {
		this.chatKey = chatKey;
		address = chatKey;
		String[] parts = chatKey.split(":");
		peerId = parts.length > 1 ? parts[1] : "";
		userId = peerId;
		group = chatKey.startsWith("G:");
		isGroup = group;
		if (group)
			groupId = peerId;
		chatInfo = new ChatInfo(chatKey);
		avatarInfo = chatInfo;
		badge = new Badge(null);
	}

	public ChatMessageRow(String chatKey, View parent, Context context) {
		this(chatKey);
		int size = AppUtils.dpToPx(AVATAR_SIZE);
		FrameLayout tab = new FrameLayout(context);
		avatarView = new ImageView(context);
		avatarView.setImageResource(R.drawable.selena);
		tab.addView(avatarView, new FrameLayout.LayoutParams(size, size));
		TextView count = new TextView(context);
		count.setTextSize(10);
		count.setTextColor(0xffffffff);
		count.setBackgroundColor(0xffe53935);
		tab.addView(count, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		badge = new Badge(count);
		tab.setOnClickListener(new TabClick());
		tab.setOnLongClickListener(new TabClick());
		tabView = tab;
		ViewGroup container = (ViewGroup) parent.findViewById(R.id.chat_area).getParent();
		container.addView(tab, new ViewGroup.LayoutParams(size, size));
		tab.setTranslationY(AppUtils.dpToPx(4));
		load(context);
	}

	public String getTitle(Context context) {
		if (group) {
			ChatGroup g = ChatGroup.getOrCreate(context, groupId);
			if (!g.name.equals(""))
				name = g.name;
		} else {
			Contact contact = Contact.getContact(context, peerId);
			if (contact.getDisplayName() != null && !contact.getDisplayName().equals(""))
				name = contact.getDisplayName();
		}
		return name;
	}

	/** Loads the title, avatar, subtitle, per-chat info and the newest messages. */
	public void load(Context context) {
		getTitle(context);
		if (group) {
			ChatGroup g = ChatGroup.getOrCreate(context, groupId);
			if (!g.description.equals(""))
				imagePath = g.description;
			subtitle = g.memberIds.size() + " عضو";
			state = subtitle;
		} else
			readContact(context);
		chatInfo.load(context);
		excludedMembers.clear();
		try {
			ChatSettings settings = new ChatSettings(chatKey).load(context);
			if (group)
				for (Object id : ChatGroup.getOrCreate(context, groupId).memberIds)
					if (settings.isHidden(Integer.parseInt(String.valueOf(id))))
						excludedMembers.add(String.valueOf(id));
		} catch (JSONException e) {
		}
		if (store == null)
			store = new ChatDatabase(context);
		messages.clear();
		loadMessages(store);
		if (avatarView != null) {
			if (imagePath.equals(""))
				avatarView.setImageResource(R.drawable.selena);
			else
				ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl + imagePath, avatarView, ImageLoaderConfig.roundedOptions50);
		}
		unreadCount = ChatListStore.getUnreadCount(chatKey, context);
		badge.setCount(unreadCount);
	}

	/**
	 * The one-to-one chat on screen: reads the peer again and sends the seen receipts of what
	 * arrived.
	 */
	public void loadContact(Context context) {
		if (group)
			return;
		readContact(context);
		ChatManager.onChatOpened(chatKey, context);
	}

	/** Reads the peer's avatar and online state. */
	void readContact(Context context) {
		Contact contact = Contact.getContact(context, peerId);
		if (contact.imagePath != null && !contact.imagePath.equals(""))
			imagePath = contact.imagePath;
		String status = "";
		try {
			status = Contact.getStatus(Integer.parseInt(peerId));
		} catch (Exception e) {
		}
		if (status == null || status.equals(""))
			subtitle = "";
		else if (status.equals("+"))
			subtitle = "آنلاین";
		else if (status.equals("-"))
			subtitle = "آفلاین";
		else
			subtitle = "آخرین آنلاین " + new ChatTime(status).formatDateTime();
		state = subtitle;
	}

	/**
	 * Prepends the next 100 older messages from the store (the newest 100 when none are loaded)
	 * and returns how many were read.
	 */
	public int loadMessages(ChatDatabase store) {
		long lastRow = messages.size() > 0 ? messages.get(0).rowId : 0;
		Message2[] page = group ? store.getGroupMessages(groupId, lastRow) : store.getConversationMessages(peerId, lastRow);
		// The store returns newest first.
		for (Message2 m : page)
			messages.add(0, m);
		return page.length;
	}

	/** Reloads the avatar and messages, e.g. after avatars or contacts changed. */
	public void refreshMessages(Context context) {
		load(context);
	}

	public void addMessage(Message2 message, Context context, boolean unread) {
		messages.add(message);
		if (unread) {
			unreadCount++;
			badge.setCount(unreadCount);
		}
	}

	public void bind(Message2 message, Context context, boolean unread) {
		addMessage(message, context, unread);
	}

	public void save(Context context) {
		try {
			chatInfo.Save(context);
		} catch (JSONException e) {
		}
	}

	/** Tells the peer (or the group) that the user is typing. */
	public void sendTyping(Context context) {
		OutgoingMessage packet = new OutgoingMessage();
		packet.packetType = 1;
		packet.chatKey = chatKey;
		ChatManager.sendPacket(packet, context);
	}

	public void setStore(ChatDatabase store) {
		this.store = store;
	}

	public void setActive(boolean active) {
		if (tabView == null)
			return;
		tabView.setAlpha(active ? 1f : 0.6f);
		if (!active)
			expanded = false;
	}

	/** Takes the tab off the screen when the chat leaves the open chats, fading it if animated. */
	public void setAnimated(boolean animated) {
		if (tabView == null)
			return;
		final View tab = tabView;
		if (animated)
			tab.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
				public void run() {
					((ViewGroup) tab.getParent()).removeView(tab);
				}
			}).start();
		else
			((ViewGroup) tab.getParent()).removeView(tab);
	}

	/** Places the tab at index position; the front chat (0) takes the first place. */
	public void setPosition(int position, boolean animate) {
		this.position = position;
		if (tabView == null)
			return;
		float x = AppUtils.dpToPx(TAB_MARGIN) + position * AppUtils.dpToPx(AVATAR_SIZE + 4);
		if (animate)
			tabView.animate().translationX(x).setDuration(300).start();
		else
			tabView.setTranslationX(x);
	}

	/** Puts the tab back after the settings panel closes. */
	public void restoreView() {
		expanded = false;
		if (tabView != null) {
			tabView.setScaleX(1f);
			tabView.setScaleY(1f);
		}
	}

	public void setListener(OnChatSelectListener listener) {
		selectListener = listener;
	}

	public void setListener(OnChatMoveListener listener) {
		moveListener = listener;
	}

	public void setListener(OnLayoutToggleListener listener) {
		toggleListener = listener;
	}

	/**
	 * A tap on a back tab brings it to the front and opens it; a tap on the front tab opens or
	 * closes the settings panel. A long press moves the tab to the back.
	 */
	class TabClick implements View.OnClickListener, View.OnLongClickListener {
		@Override
		public void onClick(View v) {
			if (position == 0) {
				expanded = !expanded;
				if (toggleListener != null)
					toggleListener.onLayoutToggle(expanded);
			} else {
				if (moveListener != null)
					moveListener.onChatMove(0);
				if (selectListener != null)
					selectListener.onChatSelect();
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (position == 0 || moveListener == null)
				return false;
			moveListener.onChatMove(ChatView.openChats.size() - 1);
			return true;
		}
	}

	/** The unread count on the tab. */
	public static class Badge {
		final TextView view;

		Badge(TextView view) {
			this.view = view;
		}

		public void setCount(int count) {
			if (view == null)
				return;
			view.setText(String.valueOf(count));
			view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Per-chat info: the read mark (rowId of the newest message seen) and the background picked in
	 * the chat settings.
	 */
	public static class ChatInfo {
		final String chatKey;
		public long lastRowId = 0;
		public String avatarUrl = "";
		public String imageUrl = "";

		ChatInfo(String chatKey) {
			this.chatKey = chatKey;
		}

		void load(Context context) {
			lastRowId = Long.parseLong(AppUtils.getPrefString(context, "LastRowId_" + chatKey, "0"));
			try {
				avatarUrl = new ChatSettings(chatKey).load(context).backgroundPath;
			} catch (JSONException e) {
				avatarUrl = "";
			}
			imageUrl = avatarUrl;
		}

		public void Save(Context context) throws JSONException {
			AppUtils.savePrefString(context, "LastRowId_" + chatKey, String.valueOf(lastRowId));
		}
	}
}
