/*
 * Models one server notification. The constructor copies fields from JSON, prefixes a non-empty
 * image path with the server URL, and decodes description into count and targetAccountId.
 * NotificationFetchTask calls applyPreference to set shouldShow from AppSettings, then store to
 * save through DatabaseManager, then the static showNotification. getMessage picks a text by type.
 * The static flags hold the settings last read and are shared by all instances.
 */
package com.lanneto.classes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanneto.Managers.DatabaseManager;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.abrak.R;
import com.lanneto.abrak.ShowNotifiActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNotification implements Cloneable {
	public boolean shouldShow = true;
	public int code = 0;
	public int accountId = 0;
	public String accountName = "";
	public String imagePath = "";
	public String type = "";
	public String description = "";
	public String createdAt = "";
	public int count = 0;
	public String targetAccountId = "";
	public boolean isRead = false;
	public boolean isHidden = false;
	static boolean notificationsEnabled, soundEnabled, vibrateEnabled, badgeEnabled;
	/**
	 * A missing key throws JSONException and drops the item; a JSON null image path reads as the
	 * string null and is treated as no image.
	 */
	public UserNotification(JSONObject json) throws JSONException {
		accountId = json.getInt("AccountId");
		accountName = json.getString("AccountName").replace("\n", "");
		imagePath = json.getString("AccountImagePath");
		type = json.getString("Type");
		createdAt = json.getString("CreateDateTime");
		description = json.getString("Description");
		if (imagePath == null || imagePath.equals("null") || imagePath.equals(""))
			imagePath = "";
		else
			imagePath = ServerUrls.socialServerUrl + imagePath;
		// Runs last because it needs type and description already set.
		parseValues();
	}
	public UserNotification() {
	}
	public static void showNotification(Context context, String message) {
		notificationsEnabled = AppSettings.getInstance(context).notificationEnabled;
		soundEnabled = AppSettings.getInstance(context).soundEnabled;
		vibrateEnabled = AppSettings.getInstance(context).vibrateEnabled;
		if (notificationsEnabled) {
			// The id is the current time in milliseconds cut to an int. It is appended to the
			// comma-separated PendingNotifList, so an empty list becomes ,id.
			int nID = (int) System.currentTimeMillis();
            PreferenceHelper.saveString(context, "PendingNotifList", PreferenceHelper.loadString(context, "PendingNotifList"
            		, "") + "," + nID);
            Intent i = new Intent(context, ShowNotifiActivity.class);
            i.putExtra("notificationID", nID);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using the id as the request code gives each notification its own PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, nID, i, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(R.drawable.home_1, message, System.currentTimeMillis());
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            // A fixed resource URI inside this package; when sound is off it stays null, and
            // DEFAULT_SOUND is never added to defaults.
            if (soundEnabled)
            	notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131034112");
            else
            	notification.sound = null;
            notification.setLatestEventInfo(context, "ابرک", message, pendingIntent);
            if (vibrateEnabled)
            	notification.vibrate = new long[]{100, 250,100,500};
            mNotificationManager.notify(nID, notification);
		}
	}	
	
	private String likeMessage() {
		return accountName + " پستت رو لایک کرد";
	}
	
	private String commentMessage() {
		return accountName + " به پستت نظر داد";
	}
	/**
	 * Only hands a new NotificationFetchTask to TaskExecutor; fetching and storing happen in that
	 * task.
	 */
	public static void fetchNotifications(Context context) {TaskExecutor.executeTask(new NotificationFetchTask(context));}
	private String commentReplyMessage() {
		// targetAccountId holds a number only when parseValues saw a CommentReply with two parts;
		// otherwise it is empty.
		if (targetAccountId.isEmpty() || accountId != Integer.parseInt(targetAccountId))
			return accountName + " به پستی که نظر داده بودی نظر داد";
		else
			return accountName + " در پست خودش به تو جواب داد";
			
	}
	private String followedMessage() {
		return accountName + " تو رو دنبال میکنه" + "\n" + "برای دنبال کننده هات یه مطلب جدید بفرست";
	}
	private String publicMessage() {
		return accountName + "\n" + "یه پیام برات فرستاده";
	}
	/**
	 * Like and Comment carry a count in description; CommentReply carries "count" or "count,targetAccountId".
	 * A non-numeric part throws out of the constructor.
	 */
	public void parseValues() {
		if (type.equals("Like"))
			count = Integer.parseInt(description);
		if(type.equals("Comment"))
			count = Integer.parseInt(description);
		if (type.equals("CommentReply")) {
			// A description of 3 sets count to 3 and leaves targetAccountId empty, while 3,42 also
			// sets targetAccountId to 42.
			String[] s = description.split(",");
			count = Integer.parseInt(s[0]);
			if(s.length < 2)
				return;
			targetAccountId = s[1];
		}
		if(type.equals("Followed"))
			;
		if(type.equals("PublicMessage"))
			;
	}
	public void applyPreference(Context context) {
		if (type.equals("Like"))
			shouldShow = AppSettings.getInstance(context).likeNotifEnabled;
		if(type.equals("Comment"))
			shouldShow = AppSettings.getInstance(context).cmntNotifEnabled;
		// The else belongs to the inner if: a reply whose target is the sender uses the owner
		// setting, and any other reply uses the general reply setting.
		if (type.equals("CommentReply"))
			if (!targetAccountId.isEmpty() && accountId == Integer.parseInt(targetAccountId))
				shouldShow = AppSettings.getInstance(context).cmntReplyOwnerNotifEnabled;
			else
				shouldShow = AppSettings.getInstance(context).cmntReplyNotifEnabled;
		if(type.equals("Followed"))
			shouldShow = AppSettings.getInstance(context).followNotifEnabled;
		// Unlisted types keep the default true.
		if(type.equals("PublicMessage"))
			shouldShow = true;
	}
	public String getMessage() {
		// Types not matched here get a fixed fallback text instead of throwing.
		return type.equals("Like") ? likeMessage(): type.equals("Comment") ? commentMessage()
				: type.equals("CommentReply") ? commentReplyMessage() : type.equals("Followed") ? 
						followedMessage() : type.equals("PublicMessage") ? publicMessage() : "برای مشاهده این اعلان باید ورژن جدید رو نصب کنی"; 
	}

	/**
	 * Store this notification into database
	 * @param context
	 */
	public void store(Context context) {
		DatabaseManager db = new DatabaseManager(context);
		db.insertNotification(this);
	}
	public void delete(Context context) {
		DatabaseManager db = new DatabaseManager(context);
		db.updateNotification(this);
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly; every instance field is a primitive or a String,
		// so the copy shares no mutable state.
		return super.clone();
	}
}
