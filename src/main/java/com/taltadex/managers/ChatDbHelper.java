/*
 * Creates the five tables behind ChatDatabase in a database named AbrakChat at schema version 5.
 * Every statement uses "if not exists", so onUpgrade simply runs onCreate again: missing tables
 * are added, while existing tables keep their columns and rows.
 */
package com.taltadex.managers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ChatDbHelper extends SQLiteOpenHelper {
	final ChatDatabase owner;
	
	public ChatDbHelper(ChatDatabase owner, Context context) {
		super(context, "AbrakChat", null, 5);
		this.owner=owner;
	}	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// findMessageRowId reads _id as column 0, so it must stay first.
		String databaseCreatorQuery = "create table if not exists messages("
				+ "_id integer primary key, "
				+ "messageId integer,"
				+ "fromId text,"
				+ "toId text,"
				+ "groupId text,"
				+ "body text,"
				+ "mediaPath text,"
				+ "sticker text,"
				+ "createDateTime text,"
				+ "location text,"
				+ "destroyTime integer,"
				+ "name text,"
				+ "phone text,"
				+ "state integer,"
				+ "liked integer,"
				+ "likeCount integer" + ");";
		db.execSQL(databaseCreatorQuery);
		// Holds one row per message _id, stored as postId, with a JSON array of liker objects as
		// column 2.
		String likeTable = "create table if not exists likers("
				+ "_id integer primary key,"
				+ "postId integer,"
				+ "likers text);"; 
		db.execSQL(likeTable);
		String personTable = "create table if not exists people("
				+ "_id integer primary key,"
				+ "userId integer,"
				+ "phoneNumber text,"
				+ "abrakName text,"   				
				+ "contactName text,"
				+ "abrakImagePath text,"
				+ "isFavorated integer,"
				+ "ConnectType integer,"// 0=contact,1=following																
				+ "hasBlocked integer,"
				+ "followId integer,"
				+ "hasFollow integer" + ");";
		db.execSQL(personTable);
		// getGroup reads columns 1 to 6 by position, so new columns must go after groupStatus.
		String groupTable = "create table if not exists groups("
				+ "_id integer primary key,"
				+ "groupId text,"
				+ "groupName text,"
				+ "groupImagePath text,"
				+ "adminId text,"
				+ "members text,"
				+ "groupStatus integer" + ");";
		db.execSQL(groupTable);
		String stickerTable = "create table if not exists stickers("
				+ "_id integer primary key,"
				+ "stickerId integer,"
				+ "packId integer,"
				+ "shortcut text" + ");";
		db.execSQL(stickerTable);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
