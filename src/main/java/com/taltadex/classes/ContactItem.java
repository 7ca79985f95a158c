package com.taltadex.classes;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One number of the phone's address book. The numbers last read are kept by phone number for
 * the name and photo lookups.
 */
public class ContactItem {
	private static Map<String, ContactItem> byPhone = new HashMap<String, ContactItem>();

	public String name = "";
	public String phone = "";
	public Uri photoUri = null;

	/** Reads every number of the address book (an empty list without an address book). */
	public static List<ContactItem> load(Context context) {
		List<ContactItem> items = new ArrayList<ContactItem>();
		Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.PHOTO_URI }, null, null, null);
		if (c == null)
			return items;
		Map<String, ContactItem> found = new HashMap<String, ContactItem>();
		while (c.moveToNext()) {
			ContactItem item = new ContactItem();
			item.name = c.getString(0) == null ? "" : c.getString(0);
			item.phone = c.getString(1) == null ? "" : c.getString(1).replaceAll("[^0-9+]", "");
			item.photoUri = c.getString(2) == null ? null : Uri.parse(c.getString(2));
			if (!item.phone.equals("") && !found.containsKey(item.phone)) {
				found.put(item.phone, item);
				items.add(item);
			}
		}
		c.close();
		byPhone = found;
		return items;
	}

	/** The address book's name for this number, or null. */
	public static String lookupName(String phone) {
		ContactItem item = find(phone);
		return item == null ? null : item.name;
	}

	public static Uri lookupPhoto(String phone) {
		ContactItem item = find(phone);
		return item == null ? null : item.photoUri;
	}

	/** The same number may be written with or without the country code: the last 10 digits match. */
	private static ContactItem find(String phone) {
		if (phone == null || phone.length() < 10)
			return byPhone.get(phone);
		String tail = phone.substring(phone.length() - 10);
		for (ContactItem item : byPhone.values())
			if (item.phone.endsWith(tail))
				return item;
		return null;
	}

	public String getKey() {
		return phone;
	}
}
