package com.taltadex.managers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.lanneto.abrak.R;
import com.lanneto.classes.AppSettings;
import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.ChatSettings;
import com.taltadex.classes.Contact;
import com.taltadex.classes.Message2;
import com.taltadex.classes.OutgoingMessage;

import org.json.JSONException;

/**
 * The chat side of the status bar and of the open chat: one notification per chat (honouring the
 * messenger settings and the chat's own mute), the chat on screen (ChatManager.lastSender), and the
 * seen receipts sent when a one-to-one chat is opened.
 */
public class ChatManager2 {

	public static void notifyMessage(Message2 message, Context context) {
		String text = message.getDisplayText();
		if (message.groupId.equals("") == false)
			text = message.getTitle(context) + " : " + text;
		notifyText(text, message.getChatKey(), context);
	}

	/** Shows text in the notification of chatKey, unless that chat is open or muted or chat notifications are off. */
	public static void notifyText(String text, String chatKey, Context context) {
		AppSettings settings = AppSettings.getInstance(context);
		if (chatKey.equals(ChatManager.lastSender) || !settings.chatNotifEnabled)
			return;
		ChatSettings chatSettings = new ChatSettings(chatKey);
		try {
			chatSettings.load(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!chatSettings.notificationsEnabled)
			return;
		String name, imagePath;
		if (chatKey.startsWith("G:")) {
			ChatGroup group = ChatGroup.getOrCreate(context, chatKey.substring(2));
			name = group.name;
			imagePath = group.description;
		} else {
			Contact contact = Contact.findByAddress(context, chatKey);
			name = contact.getDisplayName();
			imagePath = contact.getImagePath();
		}
		Intent intent = new Intent().setClassName(context, "com.taltadex.abrakchat.ChatActivity");
		intent.putExtra("OtherAddress", chatKey);
		intent.putExtra("OtherName", name);
		intent.putExtra("OtherImagePath", imagePath);
		intent.putExtra("FromOutside", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, chatKey.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | 0x04000000); // FLAG_IMMUTABLE (API 23)
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.icon_notif)
				.setContentTitle(name).setContentText(text).setTicker(text).setContentIntent(pendingIntent)
				.setAutoCancel(true).setLights(0xff00ff00, 500, 2000);
		int defaults = 0;
		if (settings.chatSoundEnabled)
			defaults |= Notification.DEFAULT_SOUND;
		if (settings.chatVibrateEnabled)
			defaults |= Notification.DEFAULT_VIBRATE;
		builder.setDefaults(defaults);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(chatKey.hashCode(), builder.getNotification());
	}

	/** The chat now on screen ("" for none): it gets no notifications, and its notification goes. */
	public static void setCurrentChat(String chatKey, Context context) {
		ChatManager.lastSender = chatKey;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(chatKey.hashCode());
	}

	/** As setCurrentChat; a one-to-one chat also sends the seen receipts of its unseen messages. */
	public static void onChatOpened(String chatKey, Context context) {
		setCurrentChat(chatKey, context);
		if (chatKey.startsWith("C:") && AppSettings.getInstance(context).chatSeenEnabled)
			sendSeen(chatKey, context);
	}

	/** Received rows keep state 0 until they are seen; then each gets a type-4 packet and state 4. */
	static void sendSeen(String chatKey, Context context) {
		String peer = chatKey.substring(2);
		ChatDatabase db = new ChatDatabase(context);
		String where = "fromId = ? AND groupId = ? AND state = ?";
		String[] args = { peer, "", "0" };
		Cursor c = db.database.query("messages", new String[] { "messageId" }, where, args, null, null, null);
		ContentValues v = new ContentValues();
		v.put("state", 4);
		while (c.moveToNext()) {
			OutgoingMessage seen = new OutgoingMessage();
			seen.type = 4;
			seen.id = c.getLong(0);
			seen.address = chatKey;
			ChatManager.sendPacket(seen, context);
			db.database.update("messages", v, where + " AND messageId = ?",
					new String[] { peer, "", "0", String.valueOf(seen.id) });
		}
		c.close();
	}

	/** Starts the socket sync chain (contacts, then profile images, then groups); force sends the phone book again even after the first sync. */
	public static void sync(Context context, boolean force) {
		if (force || !AppUtils.getPrefBoolean(context, "HasSynced", false))
			Contact.syncContacts(context);
		else
			Contact.syncProfileImages(context);
	}
}
