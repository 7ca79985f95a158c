package com.taltadex.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.ChatManager;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A person of the messenger: a phone contact on the service (ConnectType 0), a followed account (1)
 * or an account met in a group (2), as stored in the "people" table; -1 for one not stored. The static part is the cache
 * of the phone contacts on the service, the online marks, and the contact sync.
 * Callers name one field under several names (id / userId, name / fullName / ..., phone /
 * phoneNumber / number, imagePath / avatarPath / ...): the constructors fill all of them, and
 * joined() carries one that a caller set over to the others.
 */
public class Contact {
	/** The phone contacts on the service, by name; contacts and contactCache hold the same people. */
	public static List<Contact> allContacts = new ArrayList<Contact>();
	public static List<Contact> contacts = new ArrayList<Contact>();
	public static List<Contact> contactCache = new ArrayList<Contact>();
	/** userId → "+" (online), "-" (offline) or the last-seen time, as ONLINE_STATUS tells. */
	private static Map<Integer, String> onlineMarks = new HashMap<Integer, String>();

	public int id = 0;
	public int userId = 0;
	/** the name on the service */
	public String name = "";
	public String username = "";
	/** the name in the phone book */
	public String contactName = "";
	/** the name shown: the phone book's, else the service's */
	public String fullName = "";
	public String displayName = "";
	public String phone = "";
	public String phoneNumber = "";
	public String number = "";
	public String imagePath = "";
	public String avatarPath = "";
	public String avatar = "";
	public String avatarUrl = "";
	public String photoName = "";
	public Uri imageUri = null;
	public int contactType = 0;
	public int connectType = 0;
	/** list section: the connect type */
	public int group = 0;
	public int status = 0;
	public boolean isFavorite = false;
	public boolean starred = false;
	/** the follow id of a followed account (GetFollowed pages on it) */
	public long lastActive = 0;
	public long timestamp = 0;
	public String onlineStatus = "-";
	public boolean selected = false;
	public boolean animating = false;

	public Contact() {
	}

	public Contact(int id) {
		set(id, "", "", "", "", 0);
	}

	/** A "people" row, columns in ChatDbHelper's order. */
	public Contact(Cursor c) {
		set(c.getInt(1), s(c.getString(3)), s(c.getString(4)), s(c.getString(2)), s(c.getString(5)), c.getInt(7));
		isFavorite = starred = c.getInt(6) == 1;
		lastActive = timestamp = c.getInt(9);
	}

	/** A contact object of the server (SyncContact, SET_USERS_INFO) or of the likers table. */
	public Contact(JSONObject o) {
		this(o, 0);
	}

	/** type: the connect type; a followed account carries its FollowId. */
	public Contact(JSONObject o, int type) {
		set(o.optInt("AccountId"), o.optString("Name"), "", o.optString("PhoneNumber"),
				o.optString("AccountImagePath"), type);
		lastActive = timestamp = o.optLong("FollowId");
	}

	private void set(int id, String name, String contactName, String phone, String imagePath, int type) {
		this.id = userId = id;
		this.name = username = name;
		this.contactName = contactName;
		fullName = displayName = contactName.equals("") ? name : contactName;
		this.phone = phoneNumber = number = phone;
		this.imagePath = avatarPath = avatar = avatarUrl = photoName = imagePath;
		contactType = connectType = group = status = type;
		onlineStatus = getOnlineStatus(id);
	}

	/** Carries a value a caller set under one name over to the other names; returns this. */
	public Contact joined() {
		String shown = first(displayName, fullName);
		set(userId != 0 ? userId : id, first(name, username), contactName,
				first(phoneNumber, phone, number), first(imagePath, avatarPath, avatar, avatarUrl, photoName),
				connectType != 0 ? connectType : contactType);
		if (displayName.equals(""))
			fullName = displayName = shown;
		return this;
	}

	private static String first(String... values) {
		for (String v : values)
			if (v != null && !v.equals(""))
				return v;
		return "";
	}

	private static String s(String v) {
		return v == null ? "" : v;
	}

	public ContentValues toContentValues() {
		joined();
		ContentValues v = new ContentValues();
		v.put("userId", userId);
		v.put("phoneNumber", phoneNumber);
		v.put("abrakName", name);
		v.put("contactName", contactName);
		v.put("abrakImagePath", imagePath);
		v.put("isFavorated", isFavorite ? 1 : 0);
		v.put("ConnectType", connectType);
		v.put("hasBlocked", 0);
		v.put("followId", timestamp);
		v.put("hasFollow", connectType == 1 ? 1 : 0);
		return v;
	}

	public String getAddress() {
		return "C:" + userId;
	}

	public String getDisplayName() {
		return first(displayName, fullName, contactName, name, username);
	}

	public String getName() {
		return getDisplayName();
	}

	public String getFullName() {
		return getDisplayName();
	}

	public String displayName() {
		return getDisplayName();
	}

	public String getImagePath() {
		return first(imagePath, avatarPath, avatar, avatarUrl, photoName);
	}

	/** The phone book's photo of this number, or null. */
	public Uri getPhotoUri() {
		if (imageUri == null)
			imageUri = ContactItem.lookupPhoto(first(phoneNumber, phone, number));
		return imageUri;
	}

	public Uri getImageUri() {
		return getPhotoUri();
	}

	public Uri imageUri() {
		return getPhotoUri();
	}

	public Uri getUri() {
		return getPhotoUri();
	}

	public String getGroupTitle() {
		return group == 0 ? "مخاطبان" : group == 1 ? "دنبال شونده ها" : "";
	}

	// ------------------------------------------------------------------ lookups

	/** The person with this id ("me" = the signed-in account): the cache, then the database, else an empty one. */
	public static Contact find(Context context, String id) {
		if (id.equals("me"))
			return new Contact(UserSession.getInstance(context).userId);
		int userId;
		try {
			userId = Integer.parseInt(id);
		} catch (NumberFormatException e) { // a group id or an event row
			return new Contact();
		}
		synchronized (contacts) {
			for (Contact c : contacts)
				if (c.userId == userId)
					return c;
		}
		Contact c = new ChatDatabase(context).getPerson(userId);
		if (c == null) { // a stranger: no connect type
			c = new Contact(userId);
			c.contactType = c.connectType = c.group = c.status = -1;
		}
		return c;
	}

	/** As find; a person without a name gets the one the packet carried. */
	public static Contact findWithName(Context context, String id, String name) {
		Contact c = find(context, id);
		if (c.getDisplayName().equals("")) {
			c.name = c.username = c.fullName = c.displayName = name;
		}
		return c;
	}

	public static Contact findForMessage(Context context, String id, Message2 message) {
		Contact c = findWithName(context, id, message.name);
		if (c.phoneNumber.equals(""))
			c.phone = c.phoneNumber = c.number = message.phone;
		return c;
	}

	public static Contact getContact(Context context, String id, Message2 message) {
		return findForMessage(context, id, message);
	}

	public static Contact getContact(Context context, String id) {
		return find(context, id);
	}

	public static Contact get(Context context, String id) {
		return find(context, id);
	}

	public static Contact load(Context context, String id) {
		return find(context, id);
	}

	public static Contact load(Context context, int id) {
		return find(context, String.valueOf(id));
	}

	public static Contact findById(Context context, int id) {
		return find(context, String.valueOf(id));
	}

	/** address "C:<id>" */
	public static Contact findByAddress(Context context, String address) {
		return find(context, address.substring(address.indexOf(':') + 1));
	}

	// ------------------------------------------------------------------ lists

	/** Fills the lists from the database (phone contacts on the service, by contact name). */
	public static void loadContacts(Context context) {
		ChatDatabase db = new ChatDatabase(context);
		List<Contact> people = db.getContacts();
		db.close();
		synchronized (contacts) {
			// allContacts is replaced, not refilled: the screens walk it on the main thread while
			// this runs in a task, and keep walking the list they began with.
			allContacts = new ArrayList<Contact>(people);
			for (List<Contact> list : Arrays.asList(contacts, contactCache)) {
				list.clear();
				list.addAll(people);
			}
		}
	}

	public static void loadAll(Context context) {
		loadContacts(context);
	}

	public static void loadCache(Context context) {
		loadContacts(context);
	}

	public static void cleanup(Context context) {
		loadContacts(context);
	}

	public static void resetContacts() {
		synchronized (contacts) {
			for (List<Contact> list : lists())
				list.clear();
		}
	}

	private static List<List<Contact>> lists() {
		List<List<Contact>> l = new ArrayList<List<Contact>>();
		Collections.addAll(l, allContacts, contacts, contactCache);
		return l;
	}

	/** Stores a person the server reported as a phone contact, under its phone book name. */
	public static void save(Contact c, ChatDatabase db) {
		c.contactName = first(ContactItem.lookupName(c.phoneNumber), c.name);
		c.connectType = c.contactType = c.group = c.status = 0;
		db.updatePerson(c.joined());
	}

	// ------------------------------------------------------------------ sync

	public static List<ContactItem> loadPhoneContacts(Context context) {
		return ContactItem.load(context);
	}

	/** Chat/SyncContact's parameter: PhoneNumbers = the phone book's numbers, comma-separated. */
	public static List<NameValuePair> toParams(List items) {
		StringBuilder numbers = new StringBuilder();
		for (ContactItem item : (List<ContactItem>) items) {
			if (numbers.length() > 0)
				numbers.append(',');
			numbers.append(item.phone);
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("PhoneNumbers", numbers.toString()));
		return params;
	}

	/** Asks the server over the socket: SYNC_CONTACTS!<numbers>; it answers SYNCED_CONTACTS. */
	public static void syncContacts(Context context) {
		OutgoingMessage message = new OutgoingMessage(context);
		message.type = 5;
		String numbers = toParams(loadPhoneContacts(context)).get(0).getValue();
		message.command = "SYNC_CONTACTS!" + numbers;
		ChatManager.sendPacket(message, context);
	}

	/** SYNCED_CONTACTS: body = a JSON array of contact objects. */
	public static void syncContacts(String body, Context context) {
		try {
			JSONArray array = new JSONArray(body);
			ChatDatabase db = new ChatDatabase(context);
			for (int i = 0; i < array.length(); i++)
				save(new Contact(array.getJSONObject(i)), db);
			db.close();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadContacts(context);
	}

	/** Asks the server over the socket: SYNC_PROFILE_IMAGES!<ids>; it answers SYNCED_PROFILE_IMAGES. */
	public static void syncProfileImages(Context context) {
		StringBuilder ids = new StringBuilder();
		synchronized (contacts) {
			for (Contact c : allContacts)
				ids.append(ids.length() > 0 ? "," : "").append(c.userId);
		}
		OutgoingMessage message = new OutgoingMessage(context);
		message.type = 5;
		message.command = "SYNC_PROFILE_IMAGES!" + ids;
		ChatManager.sendPacket(message, context);
	}

	/** SYNCED_PROFILE_IMAGES: body = a JSON array of contact objects with their image paths. */
	public static void syncProfileImages(String body, Context context) {
		try {
			JSONArray array = new JSONArray(body);
			ChatDatabase db = new ChatDatabase(context);
			for (int i = 0; i < array.length(); i++) {
				Contact c = new Contact(array.getJSONObject(i));
				db.updatePersonImage(c);
				updateImagePath(c.userId, c.imagePath);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void updateImagePath(int userId, String imagePath) {
		synchronized (contacts) {
			for (List<Contact> list : lists())
				for (Contact c : list)
					if (c.userId == userId)
						c.imagePath = c.avatarPath = c.avatar = c.avatarUrl = c.photoName = imagePath;
		}
	}

	// ------------------------------------------------------------------ presence

	/** "<id>=+", "<id>=-" or "<id>=<last seen>" */
	public static void setOnline(String mark) {
		String[] parts = mark.split("=", 2);
		if (parts.length < 2)
			return;
		int userId = Integer.parseInt(parts[0].trim());
		synchronized (onlineMarks) {
			onlineMarks.put(userId, parts[1]);
		}
		synchronized (contacts) {
			for (List<Contact> list : lists())
				for (Contact c : list)
					if (c.userId == userId)
						c.onlineStatus = parts[1];
		}
	}

	public static void updateStatus(String mark) {
		setOnline(mark);
	}

	public static String getOnlineStatus(int userId) {
		synchronized (onlineMarks) {
			String mark = onlineMarks.get(userId);
			return mark != null ? mark : "-";
		}
	}

	public static String getStatus(int userId) {
		return getOnlineStatus(userId);
	}

	public static String getContactMark(int userId) {
		return getOnlineStatus(userId);
	}

	public static String getPrefix(int userId) {
		return getOnlineStatus(userId);
	}
}
