/*
 * Keeps one writable SQLite connection, opened in the constructor through ChatDbHelper and held
 * until close(), and offers typed reads and writes over the messages, people, groups, likers and
 * stickers tables. Readers walk a Cursor into Message2, Contact, ChatGroup or StickerPack objects
 * and close it before returning. Writers build ContentValues and return either the new row id or
 * whether any row changed. Likes are kept in two places: a JSON array of liker objects per message
 * in likers, and a liked flag plus likeCount on the message row, so addLiker and removeLiker
 * update both. Rows written by the local user carry fromId "me", and findMessageRowId maps the
 * session user id to that value.
 */
package com.taltadex.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.Contact;
import com.taltadex.classes.Message2;
import com.taltadex.classes.MessageStatus;
import com.taltadex.classes.Sticker;
import com.taltadex.classes.StickerPack;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDatabase {
	/**
	 * The helper owns the connection, so close() goes through it rather than through database.
	 */
	ChatDbHelper helper;
	Context context;
	SQLiteDatabase database;
	
	/**
	 * Opening the writable database here runs ChatDbHelper.onCreate or onUpgrade when needed, so
	 * every table exists before any other method runs.
	 */
	public ChatDatabase(Context ctx) {
		context = ctx;
		helper = new ChatDbHelper(this, context);
		database = helper.getWritableDatabase();
		
	}
	public void close() {
		helper.close();
	}
	/**
	 * Returns -1 without writing when findDuplicateMessage finds a stored row with the same
	 * messageId, fromId and createDateTime. Rows from "me" are never checked and are always
	 * inserted. Otherwise it returns the row id from SQLiteDatabase.insert, which is also -1 on
	 * error.
	 */
	public long insertMessage(Message2 m) {
		if (findDuplicateMessage(m) != null)
			return -1;
		return database.insert("messages", null, m.toContentValues());
	}
	/**
	 * The description is stored in the groupImagePath column and the member list as its
	 * toServerString text. getGroup reads these columns back by position.
	 */
	public long insertGroup(ChatGroup g) {
		ContentValues v = new ContentValues();
		v.put("groupId", g.groupId);
		v.put("groupName", g.name);
		v.put("groupImagePath", g.description);
		v.put("adminId", g.adminAccountId);
		v.put("members", g.toServerString());
		v.put("groupStatus", g.getStateCode());
		return database.insert("groups", null, v);
	}
	/**
	 * A userId of 0 always inserts a new row. Otherwise a row with the same phone number is
	 * updated through updatePersonInDatabase. With no phone match, a stored row with that userId
	 * is overwritten only when its ConnectType is not 0, and a new row is inserted when there is
	 * none. Example: userId 7 with an unknown phone and a stored ConnectType 1 row is replaced;
	 * with ConnectType 0 nothing is written.
	 */
	public void updatePerson(Contact p) {
		if (p.userId == 0)
		{		
			database.insert("people", null, p.toContentValues());
			return;
		}
		// An empty phone string makes findPersonByPhone return null without a query, which sends
		// this path to the userId checks.
		Contact findPerson=findPersonByPhone(String.valueOf(p.phoneNumber));
		if (findPerson==null) 
		{
			Contact ctcF=getPerson(p.userId);
			if(ctcF==null)database.insert("people", null, p.toContentValues());				
			else if(ctcF.connectType!=0)	
			database.update("people", p.toContentValues(), "userId Like ?",
					new String[] { String.valueOf(p.userId) });
		
		}
		else
			updatePersonInDatabase(p);		
	}

	/**
	 * Writes the Contact returned by joined(), not p itself, following updatePerson's
	 * insert-or-update rules.
	 */
	public void upsertPerson(Contact p) {
		updatePerson(p.joined());
	}
	
	/**
	 * Matches only rows whose fromId is "me", so received messages are never changed here. Returns
	 * true when at least one row was updated.
	 */
	public boolean updateMessageState(Message2 m) {
		ContentValues v = new ContentValues();
		v.put("state", m.getStateCode());
		if (m.liked)
			v.put("liked", 1);
		else
			v.put("liked", 0);
		v.put("likeCount", m.likeCount);
		return database.update("messages", v, "messageId LIKE ? AND fromId LIKE ?",
				new String[] { String.valueOf(m.messageId), "me" }) > 0;
	}
	/**
	 * Replaces mediaPath with a JSON object that holds the online and local paths. A JSONException
	 * is only printed, and whatever keys were already put are still stored. Like
	 * updateMessageState, it touches only the local user's rows.
	 */
	public boolean updateMessageMedia(Message2 m) {
		ContentValues v = new ContentValues();
		JSONObject json = new JSONObject();
		try {
			json.put("OnlineMediaPath", m.onlineMediaPath);
			json.put("LocalMediaPath", m.localMediaPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The media queries select rows whose mediaPath contains a '/' anywhere, so this JSON text
		// is listed only when a path holds a slash.
		v.put("mediaPath", json.toString());
		return database.update("messages", v, "messageId LIKE ? AND fromId LIKE ?",
				new String[] { String.valueOf(m.messageId), "me" }) > 0;
	}
	/**
	 * Uses an exact userId match, so every row with that userId gets the new image path.
	 */
	public boolean updatePersonImage(Contact p) {

		ContentValues v = new ContentValues();
		v.put("abrakImagePath", p.imagePath);		
		String[] columns = { String.valueOf(p.userId) };
		return database.update("people", v, "userId = ?", columns) > 0;
	}
	/**
	 * Keyed by phoneNumber, so the matched row's userId can change. The phoneNumber, hasBlocked,
	 * followId and hasFollow columns keep their old values.
	 */
	public boolean updatePersonInDatabase(Contact p) {
		
		ContentValues v = new ContentValues();
		v.put("userId", p.userId);
		v.put("abrakName", p.name);
		v.put("contactName", p.contactName);
		v.put("abrakImagePath", p.imagePath);
		if (p.isFavorite)
			v.put("isFavorated", 1);
		else
			v.put("isFavorated", 0);
		v.put("ConnectType", p.connectType);
		return database.update("people", v, "phoneNumber Like ?",
				new String[] { p.phoneNumber }) > 0;
	}	
	/**
	 * Writes the same columns as insertGroup except groupId, which selects the row. Nothing is
	 * inserted when no group matches, and the method then returns false.
	 */
	public boolean updateGroup(ChatGroup g) {
		ContentValues v = new ContentValues();
		v.put("groupName", g.name);
		v.put("groupImagePath", g.description);
		v.put("adminId", g.adminAccountId);
		v.put("members", g.toServerString());
		v.put("groupStatus", g.getStateCode());
		return database.update("groups", v, "groupId Like ?", new String[] { g.groupId }) > 0;
	}
	/**
	 * Unlike updateMessageState, this selects by the local _id key, so it works for received
	 * messages as well as sent ones.
	 */
	public boolean updateMessageLikes(Message2 m) {
		ContentValues v = new ContentValues();
		if (m.liked)
			v.put("liked", 1);
		else
			v.put("liked", 0);
		v.put("likeCount", m.likeCount);
		return database.update("messages", v, "_id LIKE ?", new String[] { String.valueOf(m.rowId) }) > 0;
	}

	/**
	 * Deletes only rows with ConnectType 1. A ConnectType 0 contact row for the same userId stays.
	 */
	public boolean deletePersonByUserId(int userId) {
		String[] columns = { String.valueOf(userId), String.valueOf(1) };
		String oluf = "userId = ? AND ConnectType =?";
		return database.delete("people", oluf, columns) > 0;
	}
	/**
	 * id is the _id row key as text, not the messageId.
	 */
	public boolean deleteMessage(String id) {
		return database.delete("messages", "_id LIKE ?", new String[] { id }) > 0;
		
	}
	/**
	 * Uses the same person and groupId filter as getConversationMessages, so it deletes exactly
	 * the rows that listing shows.
	 */
	public boolean deleteConversation(String person) {		
		return database.delete("messages", "(fromId LIKE ? OR toId LIKE ?) AND groupId Like ?",
				new String[] { person, person, "" }) > 0;
	}
	/**
	 * Removes the group row first and then its messages. The result reflects only the message
	 * delete, so a group with no messages returns false even though its row was removed.
	 */
	public boolean deleteGroup(String id) {		
		database.delete("groups", "groupId LIKE ?", new String[] { id });
		return database.delete("messages", "groupId LIKE ?", new String[] { id }) > 0;
	}
	public boolean deleteGroupMessages(String id) {		
		return database.delete("messages", "groupId LIKE ?", new String[] { id }) > 0;
	}
	/**
	 * Messages from "me" return null without a query. Otherwise the first row with equal
	 * messageId, fromId and createDateTime text is returned.
	 */
	public Message2 findDuplicateMessage(Message2 m) {
		Message2 message = null;
		if (m.fromId.equals("me"))
			return null;
		Cursor c = database.query("messages", null, "messageId = ? AND fromId = ? AND createDateTime Like ?",
				new String[] { String.valueOf(m.messageId), String.valueOf(m.fromId), String.valueOf(m.createDateTime) }, null, null, null, null);

		if (c.getCount() != 0) {
			c.moveToFirst();
			message = new Message2(c);
		}
		c.close();
		return message;
	}
	/**
	 * The throwaway Message2 exists only to get the numeric code for the sending state. Matching
	 * rows are returned oldest first by _id.
	 */
	public Message2[] getSendingMessages() {

		Message2 m = new Message2();
		m.state = MessageStatus.sending;
		Cursor c = database.query("messages", null, "state = ?", new String[] { String.valueOf(m.getStateCode()) }, null,
				null, "_id ASC");

		// The array is sized from getCount, so the loop fills every slot. An empty result gives an
		// empty array, because isAfterLast is true on an empty cursor.
		Message2[] messages = new Message2[c.getCount()];
		c.moveToFirst();
		int i = 0;
		while (!c.isAfterLast()) {
			messages[i] = new Message2(c);
			i++;
			c.moveToNext();
		}
		c.close();
		return messages;

	}
	/**
	 * Pages backwards through one conversation. A lastrow of 0 gives the newest 100 rows, and any
	 * other value gives up to 100 rows with _id below it, newest first. Passing the smallest _id
	 * of the previous page fetches the next older page: with contiguous ids, page 950..851 is
	 * followed by lastrow 851, which gives 850..751.
	 */
	public Message2[] getConversationMessages(String person, long lastrow) {
		Cursor c;
		if (lastrow == 0)
			c = database.query("messages", null, "(fromId LIKE ? OR toId LIKE ?) AND groupId Like ?", new String[] { person, person, "" }, null,
					null, "_id DESC", "100");
		else
			c = database.query("messages", null, "(fromId LIKE ? OR toId LIKE ?) AND groupId Like ? AND _id < ?",
					new String[] { person, person, "", String.valueOf(lastrow) }, null, null, "_id DESC", "100");

		Message2[] messages = new Message2[c.getCount()];
		c.moveToFirst();
		int i = 0;
		while (!c.isAfterLast()) {
			messages[i] = new Message2(c);
			i++;
			c.moveToNext();
		}
		c.close();
		return messages;

	}
	
	/**
	 * Uses the same paging as getConversationMessages but selects by groupId and leaves out rows
	 * whose sticker is "hide". In SQL a NULL sticker also fails the != test, so those rows are
	 * left out as well.
	 */
	public Message2[] getGroupMessages(String conv, long lastrow) {
		Cursor c;
		if (lastrow == 0)
			c = database.query("messages", null, "groupId LIKE ? AND sticker !=?", new String[] { conv ,"hide"}, null,
					null, "_id DESC", "100");
		else
			c = database.query("messages", null, "groupId LIKE ? AND _id < ? AND sticker !=?", new String[] { conv,
					String.valueOf(lastrow) ,"hide"}, null, null, "_id DESC", "100");

		Message2[] messages = new Message2[c.getCount()];
		c.moveToFirst();
		int i = 0;
		while (!c.isAfterLast()) {
			messages[i] = new Message2(c);
			i++;
			c.moveToNext();
		}
		c.close();
		return messages;

	}
	/**
	 * Returns every matching row at once, newest first, with no 100-row limit.
	 */
	public Message2[] getGroupMediaMessages(String conv) {
		Cursor c = database.query("messages", null, "groupId LIKE ? AND mediaPath LIKE ? AND sticker !=?",
				new String[] { conv, "%/%" ,"hide"}, null, null, "_id DESC", null);

		Message2[] messages = new Message2[c.getCount()];
		c.moveToFirst();
		int i = 0;
		while (!c.isAfterLast()) {
			messages[i] = new Message2(c);
			i++;
			c.moveToNext();
		}
		c.close();
		return messages;

	}
	/**
	 * Applies the one-to-one filter of getConversationMessages plus a slash in mediaPath, with no
	 * sticker filter and no limit.
	 */
	public Message2[] getMediaMessages(String person) {
		Cursor c = database.query("messages", null, "(fromId LIKE ? OR toId LIKE ?) AND groupId Like ? AND mediaPath LIKE ?",
				new String[] { person, person, "", "%/%" }, null, null, "_id DESC", null);

		Message2[] messages = new Message2[c.getCount()];
		c.moveToFirst();
		int i = 0;
		while (!c.isAfterLast()) {
			messages[i] = new Message2(c);
			i++;
			c.moveToNext();
		}
		c.close();
		return messages;

	}
	
	/**
	 * Returns rows with ConnectType 1, ordered by followId.
	 */
	public Contact[] getFollowedPeople() {

		Cursor c = database.query("people", null, "ConnectType =?", new String[] { String.valueOf(1) }, null, null,
				"followId ASC");
		Contact[] people = new Contact[c.getCount()];
		c.moveToFirst();
		int i = 0;
		while (!c.isAfterLast()) {
			people[i] = new Contact(c);
			i++;
			c.moveToNext();
		}
		c.close();
		return people;
	}
	/**
	 * Returns the first row with that userId, or null when there is none. updatePerson uses this
	 * result to choose between inserting and overwriting.
	 */
	public Contact getPerson(int userId) {
		Contact person = null;

		String[] columns = { String.valueOf(userId) };
		String oluf = "userId =?";
		Cursor cursor = database.query("people", null, oluf, columns, null, null, null);

		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			person = new Contact(cursor);
		}
		cursor.close();
		return person;
	}
	/**
	 * Returns a raw List of Contact objects for rows with ConnectType 0, sorted by contactName.
	 * The list is empty, not null, when nothing matches.
	 */
	public List getContacts() {
		String[] columns = { "0" };// not followed contact
		String oluf = "ConnectType =?";
		Cursor c = database.query("people", null, oluf, columns, null, null, "contactName ASC");
		List<Contact> people = new ArrayList<Contact>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			people.add(new Contact(c));
			c.moveToNext();
		}
		c.close();
		return people;
	}
	/**
	 * phone must not be null. An empty phone returns null without a query; otherwise the first
	 * LIKE match is returned.
	 */
	public Contact findPersonByPhone(String phone) {
		Contact person = null;
		if(phone.equals("")) return person;
		String[] columns = { phone };
		String oluf = "phoneNumber Like ?";
		Cursor cursor = database.query("people", null, oluf, columns, null, null, null);

		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			person = new Contact(cursor);
		}
		cursor.close();
		return person;
	}
	/**
	 * Returns null when the message has no likers row. Otherwise it parses the JSON text in column
	 * 2 into Contacts, and a parse error is printed while the entries read before it are kept.
	 */
	public List getLikers(long rowId) {
		List<Contact> list = null;
		String[] columns = { String.valueOf(rowId) };
		String oluf = "postId =?";
		Cursor cursor = database.query("likers", null, oluf, columns, null, null, null);
		if (cursor.getCount() != 0) {
			list = new ArrayList<Contact>();
			cursor.moveToFirst();
			String my_likers = cursor.getString(2);
			JSONArray jsonarray;
			try {
				jsonarray = new JSONArray(my_likers);
				for (int i = 0; i < jsonarray.length(); i++) {//copy all likers from sqlite db to the list
					Contact p = new Contact(jsonarray.getJSONObject(i));
					list.add(p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return list;
	}	
	/**
	 * Rebuilds the liker array without accountId. Only when that account was present does it store
	 * the new array and lower the stored message's likeCount by one. Returns true only when the
	 * liker was found and the message row exists. Example: likers 5 and 9 with accountId 9 leave
	 * only 5, and a count of 3 becomes 2.
	 */
	public boolean removeLiker(long rowId, int accountId) {
		List<Contact> list = getLikers(rowId);
		if (list != null) {
			JSONArray jsonarray = new JSONArray();

			boolean isChanged = false;
			// Kept likers are written with the same four keys addLiker uses. An entry that fails
			// to build is dropped from the rebuilt array.
			for (Contact p : list) {// find person in database likers list
				if (p.userId != accountId)
					try {
						JSONObject json = new JSONObject();
						json.put("PhoneNumber", p.phoneNumber);
						json.put("Name", p.name);
						json.put("AccountImagePath", p.imagePath);
						json.put("AccountId", p.userId);
						jsonarray.put(json);// add this person json
					} catch (Exception ex) {
					}
				else
					// this is the person
					isChanged = true;
			}
			if (isChanged) {
				// create a json liker list from account liker list
				ContentValues v = new ContentValues();
				v.put("likers", jsonarray.toString());
				// update likers database table
				database.update("likers", v, "postId =?", new String[] { String.valueOf(rowId) });
				Cursor cursor = database.query("messages", null, "_id =?", new String[] { String.valueOf(rowId) }, null,
						null, "_id DESC");// fetching message from database
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					Message2 message = new Message2(cursor);
					cursor.close();
					message.likeCount -= 1;// change count of likes by -1
					// update message database table
					updateMessageLikes(message);
					return true;
				}
				cursor.close();
			}
		}
		return false;
	}
	/**
	 * Adds person to the message's liker array, creating the likers row on the first like, then
	 * raises the stored likeCount by one. Returns false when person.userId is already listed or
	 * the message row does not exist.
	 */
	public boolean addLiker(long rowId, Contact person) {
		String oluf = "postId =?";
		String[] columns = { String.valueOf(rowId) };
		Cursor cursor = database.query("likers", null, oluf, columns, null, null, null);
		if (cursor.getCount() == 0) // no one has liked this message yet
		{
			cursor.close();
			try {
				JSONArray jsonarray = new JSONArray();
				JSONObject json = new JSONObject(); // create a json string as a
													// row of likers table
				json.put("PhoneNumber", person.phoneNumber);
				json.put("Name", person.name);
				json.put("AccountImagePath", person.imagePath);
				json.put("AccountId", person.userId);
				jsonarray.put(json);
				ContentValues v = new ContentValues();
				v.put("postId", rowId);
				v.put("likers", jsonarray.toString());
				// insert a new row to likers table
				database.insert("likers", null, v);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			cursor.moveToFirst();
			// Column 2 is likers, following the table order _id, postId, likers.
			String my_likers = cursor.getString(2);
			cursor.close();
			JSONArray jsonarray;
			try {
				jsonarray = new JSONArray(my_likers);
				for (int i = 0; i < jsonarray.length(); i++) {
					// skip if this person is already in the list
					Contact p = new Contact(jsonarray.getJSONObject(i));
					// Returns before any write, so the likers text and likeCount stay unchanged.
					if (person.userId == p.userId)
						return false;//cannot like twice
				}
				JSONObject json = new JSONObject();
				json.put("PhoneNumber", person.phoneNumber);
				json.put("Name", person.name);
				json.put("AccountImagePath", person.imagePath);
				json.put("AccountId", person.userId);
				jsonarray.put(json);
				ContentValues v = new ContentValues();
				v.put("likers", jsonarray.toString());
				database.update("likers", v, oluf, columns);
			} catch (Exception e) {
			}
		}
		// The message is read again so the increment starts from the stored count, not from a
		// caller's copy.
		cursor = database.query("messages", null, "_id =?", new String[] { String.valueOf(rowId) }, null, null,
				"_id DESC");
		if (cursor.getCount() == 0) {
			cursor.close();
			return false;
		} else {
			cursor.moveToFirst();
			Message2 message = new Message2(cursor);
			cursor.close();
			message.likeCount += 1;
			updateMessageLikes(message);
			return true;
		}
	}
	/**
	 * Maps the session user's id to "me", matches all three columns exactly rather than with LIKE,
	 * and returns the newest matching _id, or -1 when none match.
	 */
	public long findMessageRowId(long messageId, String sender, String grp) {
		if (sender.equals("" + UserSession.get(context).userId))
			sender = "me";
		String oluf = "messageId =? AND fromId =? AND groupId =?";
		String[] columns = { String.valueOf(messageId), sender, grp };
		Cursor c = database.query("messages", null, oluf, columns, null, null, "_id DESC");
		if (c.getCount() == 0) {
			c.close();
			return -1;
		}
		c.moveToFirst();
		long id = c.getInt(0);
		c.close();
		return id;
	}	
	/**
	 * Reads columns 1 to 6 by position as groupId, groupName, groupImagePath, adminId, members and
	 * groupStatus. When several rows share a groupId, the lowest _id wins. Returns null when no
	 * row matches.
	 */
	public ChatGroup getGroup(String id) {
		ChatGroup g = null;
		String[] columns = { id };
		String oluf = "groupId LIKE ?";
		Cursor c = database.query("groups", null, oluf, columns, null, null, "_id ASC");

		if (c.getCount() != 0) {
			g = new ChatGroup();
			c.moveToFirst();
			g.groupId=c.getString(1);
			g.name=c.getString(2);
			g.description=c.getString(3);
			g.adminAccountId=c.getString(4);
			g.parseMembers(c.getString(5));
			g.setStateFromCode(c.getInt(6));			
		}
		c.close();
		return g;
	}
	/**
	 * Always returns a pack with its id set, which is empty when no stickers carry that packId.
	 * Column 1, stickerId, becomes index and column 3, shortcut, becomes label.
	 */
	public StickerPack getStickerPack(int id) {
		String oluf = "packId = ?";
		String[] columns = {id+""};
		Cursor c = database.query("stickers", null, oluf, columns, null, null, null);		
		StickerPack p= new StickerPack();
		p.id=id;
		c.moveToFirst();
		while(!c.isAfterLast()){
			Sticker s = new Sticker();
			s.index=c.getInt(1);
			s.packId=c.getInt(2);
			s.label=c.getString(3);
			p.addSticker(s);
			c.moveToNext();
		}
		c.close();
		return p;
	}
	/**
	 * Inserts each sticker as a new row with no duplicate check, so inserting the same pack twice
	 * stores it twice.
	 */
	public void insertStickerPack(StickerPack pack) {
		
		for(Sticker s:(List<Sticker>) pack.stickers)
			insertSticker(s);
	}
	public long insertSticker(Sticker s) {
		ContentValues v = new ContentValues();
		v.put("stickerId", s.index);
		v.put("packId", s.packId);
		v.put("shortcut", s.label);
		return database.insert("stickers", null, v);
	}
	/**
	 * Removes the local user's Contact from the likers. On success it lowers the caller's
	 * likeCount by one and writes it by m.rowId. The returned in-memory count is unchanged when
	 * the user was not a liker, and m.liked becomes false either way.
	 */
	public long unlike(Message2 m, Context ctx) {
		Contact p = Contact.load(ctx, "me");
		m.liked = false;
		if (removeLiker(m.rowId, p.userId)) {
			m.likeCount -= 1;
			updateMessageLikes(m);
		}
		return m.likeCount;
	}

	/**
	 * Mirrors unlike: on success it raises m.likeCount by one and writes it. m.liked becomes true
	 * even when addLiker returns false.
	 */
	public long Like(Message2 m, Context ctx) {
		Contact p = Contact.load(ctx, "me");
		m.liked = true;
		if (addLiker(m.rowId, p)) {
			m.likeCount += 1;
			updateMessageLikes(m);
		}
		return m.likeCount;
	}
}
