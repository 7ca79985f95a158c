package com.lanneto.Managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanneto.classes.Post;
import com.lanneto.classes.UserAccount;
import com.lanneto.classes.UserNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the ABRAK SQLite database. Readers fetch all columns and read them by index, so the
 * indexes depend on the column order in DatabaseHelper's create statements.
 */
public class DatabaseManager {
	DatabaseHelper dbHelper;
	SQLiteDatabase database;
	Context context;

	public DatabaseManager(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this, this.context);
		// The constructor opens the database, creating it on first use, so construction does disk
		// I/O.
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * nId is autoincrement, so inserting the same notification twice stores two rows. Returns the
	 * new row id, or -1 on failure.
	 */
	public long insertNotification(UserNotification notif) {
		ContentValues v = new ContentValues();
		v.put("nName", notif.accountName);
		v.put("nOtherId", notif.accountId);
		v.put("nOtherImagePath", notif.imagePath);
		v.put("nType", notif.type);
		v.put("nDescription", notif.description);
		v.put("ndateTime", notif.createdAt);
		v.put("nIsRead", notif.isRead);
		return database.insert("Notifications", null, v);
	}

	/**
	 * Inserts a new post. If the postId already exists, the row is updated instead and the method
	 * returns 0, not a row id.
	 */
	public long savePost(Post p, boolean following) {
		long result = 0;
		Post retreived = getPost(p.postId);
		if (retreived == null) {
			ContentValues v = new ContentValues();
			v.put("postId", p.postId);
			v.put("postType", p.accountOrder);
			v.put("body", p.body);
			v.put("userId", p.accountId);
			v.put("userFullName", p.userFullName);
			v.put("userImagePath", p.accountImagePath);
			v.put("totalLikes", p.totalLiked);
			v.put("totalComments", p.totalComments);
			v.put("field", p.fieldId);
			if (p.liked)
				v.put("liked", "1");
			else
				v.put("liked", "0");
			// New rows start unarchived; updatePost later sets the flag from bookmarked.
			v.put("archived", "0");
			v.put("secondImagePath", p.localImagePath);
			v.put("dateTime", p.createDateTime);
			v.put("totalVisited", p.totalVisited);
			// isFriend is written only here; updatePost leaves it unchanged.
			if (following)
				v.put("isFriend", 1);
			else
				v.put("isFriend", 0);
			result = database.insert("post", null, v);
		} else
			updatePost(p);

		return result;
	}

	public long insertFollowing(UserAccount item) {
		ContentValues v = new ContentValues();
		v.put("fUserId", item.accountId);
		v.put("followId", item.relationId);
		return database.insert("followings", null, v);
	}

	/**
	 * Returns null when no row has this postId. postId is the primary key, so at most one row
	 * matches.
	 */
	public Post getPost(int postId) {
		Post p = null;
		Cursor cursor = database.query("post", null, "postId =?",
				new String[] { String.valueOf(postId) }, null, null, null);
		if (cursor.getCount() != 0) {
			p = new Post();
			cursor.moveToFirst();
			p.postId = cursor.getInt(0);
			p.accountOrder = cursor.getInt(1);
			p.body = cursor.getString(2);
			p.accountId = cursor.getInt(3);
			p.userFullName = cursor.getString(4);
			p.accountImagePath = cursor.getString(5);
			p.totalLiked = cursor.getInt(6);
			p.totalComments = cursor.getInt(7);
			p.fieldId = cursor.getString(8);
			p.liked = cursor.getInt(9) > 0;
			// Column 10 is "archived", which is read back as bookmarked.
			p.bookmarked = cursor.getInt(10) > 0;
			p.localImagePath = cursor.getString(11);
			p.createDateTime = cursor.getString(12);
			p.totalVisited = cursor.getInt(13);
		}
		cursor.close();
		return p;
	}

	public boolean deletePost(Post p) {
		return database.delete("post", "postId=" + p.postId, null) > 0;
	}

	/**
	 * Returns the newest postId first; an empty table gives an empty array.
	 */
	public Post[] getArchivedPosts() {
		Cursor cursor = database.query("archived", null, null, null, null, null,
				"postId DESC");
		Post[] posts = new Post[cursor.getCount()];
		cursor.moveToFirst();
		for (int i = 0; !cursor.isAfterLast(); i++) {
			posts[i] = new Post();
			posts[i].postId = cursor.getInt(0);
			posts[i].accountOrder = cursor.getInt(1);
			posts[i].body = cursor.getString(2);
			posts[i].accountId = cursor.getInt(3);
			posts[i].userFullName = cursor.getString(4);
			posts[i].accountImagePath = cursor.getString(5);
			posts[i].totalLiked = cursor.getInt(6);
			posts[i].totalComments = cursor.getInt(7);
			posts[i].fieldId = cursor.getString(8);
			posts[i].liked = cursor.getInt(9) > 0;
			// Every row here comes from the archived table, so bookmarked is always true.
			posts[i].bookmarked = true;
			posts[i].localImagePath = cursor.getString(11);
			posts[i].createDateTime = cursor.getString(12);
			posts[i].totalVisited = cursor.getInt(13);
			cursor.moveToNext();
		}
		cursor.close();
		return posts;
	}

	/**
	 * Returns null when no cached profile has this pId.
	 */
	public UserAccount getProfile(int accountId) {
		UserAccount p = null;
		Cursor cursor = database.query("profiles", null, "pId =?",
				new String[] { String.valueOf(accountId) }, null, null, null);
		if (cursor.getCount() != 0) {
			p = new UserAccount();
			cursor.moveToFirst();
			p.accountId = cursor.getInt(0);
			p.isBlocked = cursor.getInt(1) > 0;
			p.job = cursor.getString(2);
			p.aboutMe = cursor.getString(3);
			p.followersCount = cursor.getInt(4);
			p.followedCount = cursor.getInt(5);
		}
		cursor.close();
		return p;
	}

	public void updateNotification(UserNotification notif) {
		ContentValues values = new ContentValues();
		values.put("nName", notif.accountName);
		values.put("nOtherId", notif.accountId);
		values.put("nOtherImagePath", notif.imagePath);
		values.put("nType", notif.type);
		values.put("nDescription", notif.description);
		values.put("ndateTime", notif.createdAt);
		values.put("nIsRead", 1);

		// nIsRead is always set to 1, whatever notif.isRead holds. Rows are matched by code, which
		// holds nId.
		database.update("Notifications", values, "nId=" + notif.code, null);
	}

	/**
	 * Rewrites every stored column except isFriend. Returns false when no row has this postId.
	 */
	public boolean updatePost(Post p) {
		ContentValues v = new ContentValues();
		v.put("postId", p.postId);
		v.put("postType", p.accountOrder);
		v.put("body", p.body);
		v.put("userId", p.accountId);
		v.put("userFullName", p.userFullName);
		v.put("userImagePath", p.accountImagePath);
		v.put("totalLikes", p.totalLiked);
		v.put("totalComments", p.totalComments);
		v.put("field", p.fieldId);
		if (p.liked)
			v.put("liked", "1");
		else
			v.put("liked", "0");
		if (p.bookmarked)
			v.put("archived", "1");
		else
			v.put("archived", "0");
		v.put("secondImagePath", p.localImagePath);
		v.put("dateTime", p.createDateTime);
		v.put("totalVisited", p.totalVisited);
		return database.update("post", v, "postId=" + p.postId, null) > 0;
	}

	/**
	 * Deletes every followings row with this fUserId, not just a single relation.
	 */
	public boolean deleteFollowing(UserAccount item) {
		return database.delete("followings", "fUserId=" + item.accountId, null) > 0;
	}

	/**
	 * Returns at most 100 rows, highest nId first. parseValues runs on each notification after its
	 * columns are read.
	 */
	public UserNotification[] getNotifications() {
		int limit = 100;
		Cursor cursor = database.query("Notifications", null, null, null, null,
				null, "nId DESC", String.valueOf(limit));
		UserNotification[] notifs = new UserNotification[cursor.getCount()];
		cursor.moveToFirst();
		for (int i = 0; !cursor.isAfterLast(); i++) {
			notifs[i] = new UserNotification();
			notifs[i].code = cursor.getInt(0);
			notifs[i].accountName = cursor.getString(1);
			notifs[i].accountId = cursor.getInt(2);
			notifs[i].imagePath = cursor.getString(3);
			notifs[i].type = cursor.getString(4);
			notifs[i].description = cursor.getString(5);
			notifs[i].createdAt = cursor.getString(6);
			notifs[i].isRead = cursor.getInt(7) > 0;
			notifs[i].parseValues();
			cursor.moveToNext();
		}

		cursor.close();
		return notifs;
	}

	public Post[] getPosts(Post post, boolean isFollowing) {
		// Returns at most 200 rows, highest postId first.
		int limit = 200;
		Cursor cursor;
		// An empty fieldId lists every post in the isFollowing group. Otherwise field is matched
		// as a substring, so "3" also matches "13".
		if (post.fieldId.equals(""))
			cursor = database
					.query("post", null, "isFriend =?", new String[] { (isFollowing ? "1"
							: "0") }, null, null, "postId DESC",
							String.valueOf(limit));
		else
			cursor = database.query("post", null, "field LIKE ? AND isFriend =?",
					new String[] { "%" + post.fieldId + "%",
							((isFollowing ? "1" : "0")) }, null, null,
					"postId DESC", String.valueOf(limit));
		int i = cursor.getCount();
		List<Post> postList = new ArrayList<Post>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Post p = new Post();
			p.postId = cursor.getInt(0);
			p.accountOrder = cursor.getInt(1);
			p.body = cursor.getString(2);
			p.accountId = cursor.getInt(3);
			p.userFullName = cursor.getString(4);
			p.accountImagePath = cursor.getString(5);
			p.totalLiked = cursor.getInt(6);
			p.totalComments = cursor.getInt(7);
			p.fieldId = cursor.getString(8);
			p.liked = cursor.getInt(9) > 0;
			p.bookmarked = cursor.getInt(10) > 0;
			p.localImagePath = cursor.getString(11);
			p.createDateTime = cursor.getString(12);
			p.totalVisited = cursor.getInt(13);
			postList.add(p);
			cursor.moveToNext();
		}
		cursor.close();
		Post[] posts = new Post[postList.size()];
		for (int j = 0; j < posts.length; j++) {
			posts[j] = postList.get(j);
		}
		return posts;
	}

	/**
	 * Writes to the separate archived table. postId is its primary key, so archiving the same post
	 * twice makes insert return -1.
	 */
	public long archivePost(Post p) {
		ContentValues v = new ContentValues();
		v.put("postId", p.postId);
		v.put("postType", p.accountOrder);
		v.put("body", p.body);
		v.put("userId", p.accountId);
		v.put("userFullName", p.userFullName);
		v.put("userImagePath", p.accountImagePath);
		v.put("totalLikes", p.totalLiked);
		v.put("totalComments", p.totalComments);
		v.put("field", p.fieldId);
		if (p.liked)
			v.put("liked", "1");
		else
			v.put("liked", "0");
		v.put("archived", "1");
		v.put("secondImagePath", p.localImagePath);
		v.put("dateTime", p.createDateTime);
		v.put("totalVisited", p.totalVisited);
		return database.insert("archived", null, v);
	}

	/**
	 * Same insert-or-update pattern as savePost: it returns 0 when the profile already existed.
	 */
	public long saveProfile(UserAccount user) {
		long result = 0;
		UserAccount existing = getProfile(user.accountId);
		if (existing == null) {
			ContentValues v = new ContentValues();
			v.put("pId", user.accountId);
			if (user.isBlocked)
				v.put("pIsBlock", 1);
			else
				v.put("pIsBlock", 0);
			v.put("pJob", user.job);
			v.put("pAbout", user.aboutMe);
			v.put("pFollowers", user.followersCount);
			v.put("pFollowings", user.followedCount);
			result = database.insert("profiles", null, v);
		} else
			updateProfile(user);

		return result;
	}

	/**
	 * Only rows that are still unread are changed.
	 */
	public void markAllNotificationsRead() {
		ContentValues v = new ContentValues();
		v.put("nIsRead", 1);
		database.update("Notifications", v, "nIsRead=0", null);
	}

	public boolean deleteArchivedPost(Post p) {
		return database.delete("archived", "postId=" + p.postId, null) > 0;
	}

	public boolean updateProfile(UserAccount user) {
		ContentValues v = new ContentValues();
		v.put("pId", user.accountId);
		if (user.isBlocked)
			v.put("pIsBlock", 1);
		else
			v.put("pIsBlock", 0);
		v.put("pJob", user.job);
		v.put("pAbout", user.aboutMe);
		v.put("pFollowers", user.followersCount);
		v.put("pFollowings", user.followedCount);
		return database.update("profiles", v, "pId=" + user.accountId, null) > 0;
	}

	/**
	 * Column 1 is followId and column 2 is fUserId, following the order in the followings table.
	 */
	public UserAccount[] getFollowings() {
		Cursor cursor = database.query("followings", null, null, null, null,
				null, null);
		UserAccount[] users = new UserAccount[cursor.getCount()];
		cursor.moveToFirst();
		for (int i = 0; !cursor.isAfterLast(); i++) {
			users[i] = new UserAccount();
			users[i].relationId = cursor.getInt(1);
			users[i].accountId = cursor.getInt(2);
			cursor.moveToNext();
		}
		cursor.close();
		return users;

	}
}
