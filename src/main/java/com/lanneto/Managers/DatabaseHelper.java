package com.lanneto.Managers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper{

final DatabaseManager manager;
	
	public DatabaseHelper(DatabaseManager manager,Context context) {
		// This is version 5. Raising it makes SQLiteOpenHelper call onUpgrade on existing
		// installs.
		super(context, "ABRAK", null, 5);
		this.manager = manager;
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {
		// The column order here fixes the cursor indexes used in DatabaseManager, so add new
		// columns only at the end.
		arg0.execSQL("create table if not exists "+
	     "post"+"("+
		 "postId"+" integer primary key,"+"postType"+" integer,"+
		 "body"+" text,"+"userId"+" text,"+"userFullName"+" text,"+
	     "userImagePath"+" text,"+"totalLikes"+" text,"+"totalComments"+" text,"+
		 "field"+" text,"+"liked"+" text,"+"archived"+" text,"+
	     "secondImagePath"+" text,"+"dateTime"+" text,"+"totalVisited"+" text,"+"isFriend"+" integer);");
		
		// Mirrors post without isFriend, so the same indexes 0–13 read both tables.
		arg0.execSQL("create table if not exists "+
	     "archived"+"("+"postId"+" integer primary key,"+
		 "postType"+" integer,"+"body"+" text,"+
	     "userId"+" text,"+"userFullName"+" text,"+
		 "userImagePath"+" text,"+"totalLikes"+" text,"+
	     "totalComments"+" text,"+"field"+" text,"+"liked"+" text,"+
		 "archived"+" text,"+"secondImagePath"+" text,"+
	     "dateTime"+" text,"+"totalVisited"+" text);");
		
		arg0.execSQL("create table if not exists "+
	     "Notifications"+"("+"nId"+" integer primary key autoincrement,"+
		 "nName"+" text,"+"nOtherId"+" integer,"+
	     "nOtherImagePath"+" text,"+"nType"+" text,"+
		 "nDescription"+" text,"+"ndateTime"+" text,"+
	     "nIsRead"+" integer);");

		arg0.execSQL("create table if not exists "+
	     "followings"+"("+"fId"+" integer primary key autoincrement,"+
		 "followId"+" integer,"+"fUserId"+" integer);");
		
		arg0.execSQL("create table if not exists "+
	     "profiles"+"("+"pId"+" integer primary key autoincrement,"+
		 "pIsBlock"+" integer,"+"pJob"+" text,"+"pAbout"+" text,"+"pFollowers"+" integer,"+"pFollowings"+" integer);");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		  // Every statement uses "if not exists", so an upgrade only creates missing tables.
		  // Existing tables keep their old columns and data.
		  onCreate(arg0);
	}

}
