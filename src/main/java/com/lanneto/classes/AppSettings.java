/*
 * Keeps one process-wide object that holds notification, picture, date and chat preferences. The
 * first getInstance call reads them through DimensUtils, and Save writes them back. Callers change
 * the public fields on the shared instance and then call Save; getInstance never rereads storage
 * once the instance exists. Each field is paired with one key constant, and both methods must use
 * the same key for it.
 */
package com.lanneto.classes;

import android.content.Context;

public class AppSettings {

	/**
	 * Keys under which each general preference is loaded and saved. Changing a string here makes
	 * getInstance read a different key, so values stored under the old one are no longer picked
	 * up.
	 */
	public static String notificationEnableKey = "notificationEnable";
	public static String budgerEnableKey = "budgerEnable";
	public static String soundEnableKey = "soundEnable";
	public static String vibrateEnableKey = "vibrateEnable";
	public static String picsEnableKey = "picsEnable";
	public static String picQualityKey = "picQuality";
	public static String dateModeKey = "dateMode";
	public static String likeNotifEnableKey = "likeNotifEnable";
	public static String cmntNotifEnableKey = "cmntNotifEnable";
	public static String followNotifEnableKey = "followNotifEnable";
	public static String cmntReplyOwnerNotifEnableKey="cmntReplyOwnerNotifEnable";
	public static String cmntReplyNotifEnableKey="cmntReplyNotifEnable";
	
	
	/**
	 * Most chat keys repeat a general key with a _CHAT suffix, so the chat and general
	 * notification switches are stored apart.
	 */
	public static String chatNotificationEnableKey = "notificationEnable_CHAT";
	public static String chatBudgerEnableKey = "budgerEnable_CHAT";
	public static String chatSoundEnableKey = "soundEnable_CHAT";
	public static String chatVibrateEnableKey = "vibrateEnable_CHAT";
	public static String chatDeliverFromKey = "deliverFrom_CHAT";
	public static String chatSeenEnableKey = "seenEnable_CHAT";
	
	public boolean notificationEnabled;
	public boolean budgerEnabled;
	public boolean soundEnabled;
	public boolean vibrateEnabled;
	public boolean picsEnabled;
	public int picQuality;
	public int dateMode;
	public boolean likeNotifEnabled;
    public boolean cmntNotifEnabled;
    public boolean followNotifEnabled;
    public boolean cmntReplyOwnerNotifEnabled;
    public boolean cmntReplyNotifEnabled;
	
    
    public boolean chatNotifEnabled;
	public boolean chatBudgerEnabled;
	public boolean chatSoundEnabled;
	public boolean chatVibrateEnabled;
	public boolean chatSeenEnabled;
	/**
	 * This 0 is replaced by the loaded value in getInstance, whose default argument for this key
	 * is 2.
	 */
	public int chatDeliverFrom=0;
	
	/**
	 * Shared instance, null until the first getInstance call.
	 */
	public static AppSettings instance = null;

	/**
	 * Returns the cached instance if there is one, ignoring the given context; otherwise it
	 * creates the instance and fills every field from storage. The third argument of each load
	 * call is its default. That is true for 14 of the 15 switches and false for
	 * cmntReplyNotifEnabled. It is 0 for picQuality and dateMode, and 2 for chatDeliverFrom.
	 */
	public static AppSettings getInstance(Context context) {
		if (null != instance)
			return instance;
		instance = new AppSettings();
		instance.notificationEnabled = DimensUtils.loadBoolean(context,
				notificationEnableKey, true);
		instance.budgerEnabled = DimensUtils.loadBoolean(context,
				budgerEnableKey, true);
		instance.soundEnabled = DimensUtils.loadBoolean(context,
				soundEnableKey, true);
		instance.vibrateEnabled = DimensUtils.loadBoolean(context,
				vibrateEnableKey, true);
		instance.picsEnabled = DimensUtils.loadBoolean(context,
				picsEnableKey, true);
		instance.picQuality = DimensUtils.loadInt(context,
				picQualityKey, 0);
		instance.dateMode = DimensUtils.loadInt(context,
				dateModeKey, 0);
		instance.likeNotifEnabled = DimensUtils.loadBoolean(context,
				likeNotifEnableKey, true);
		instance.cmntNotifEnabled = DimensUtils.loadBoolean(context,
				cmntNotifEnableKey, true);
		instance.followNotifEnabled= DimensUtils.loadBoolean(context,
				followNotifEnableKey, true);
		 instance.cmntReplyOwnerNotifEnabled = DimensUtils.loadBoolean(context,
				cmntReplyOwnerNotifEnableKey, true);
		 instance.cmntReplyNotifEnabled = DimensUtils.loadBoolean(context,
				cmntReplyNotifEnableKey, false);
		
		instance.chatNotifEnabled = DimensUtils.loadBoolean(context,
				chatNotificationEnableKey, true);
		instance.chatBudgerEnabled = DimensUtils.loadBoolean(context,
				chatBudgerEnableKey, true);
		instance.chatSoundEnabled = DimensUtils.loadBoolean(context,
				chatSoundEnableKey, true);
		instance.chatVibrateEnabled = DimensUtils.loadBoolean(context,
				chatVibrateEnableKey, true);
		instance.chatDeliverFrom = DimensUtils.loadInt(context,
				chatDeliverFromKey, 2);
		instance.chatSeenEnabled = DimensUtils.loadBoolean(context,
				chatSeenEnableKey, true);
		
		
		
		return instance;
	}
	

	
	/**
	 * Writes every field under the same key that getInstance reads it from. A field added to the
	 * class needs a line in both methods, or it is not read back once the process starts again.
	 */
	public void Save(Context context){
		DimensUtils.saveBoolean(context, notificationEnableKey, notificationEnabled);
		DimensUtils.saveBoolean(context, budgerEnableKey, budgerEnabled);
		DimensUtils.saveBoolean(context, soundEnableKey, soundEnabled);
		DimensUtils.saveBoolean(context, vibrateEnableKey, vibrateEnabled);
		DimensUtils.saveBoolean(context, picsEnableKey, picsEnabled);
		DimensUtils.saveInt(context, picQualityKey, picQuality);
		DimensUtils.saveInt(context, dateModeKey, dateMode);
		DimensUtils.saveBoolean(context, likeNotifEnableKey, likeNotifEnabled);
		DimensUtils.saveBoolean(context, cmntNotifEnableKey, cmntNotifEnabled);
		DimensUtils.saveBoolean(context, followNotifEnableKey, followNotifEnabled);
		DimensUtils.saveBoolean(context, cmntReplyOwnerNotifEnableKey, cmntReplyOwnerNotifEnabled);
		DimensUtils.saveBoolean(context, cmntReplyNotifEnableKey, cmntReplyNotifEnabled);
		
		DimensUtils.saveBoolean(context, chatNotificationEnableKey, chatNotifEnabled);
		DimensUtils.saveBoolean(context, chatBudgerEnableKey, chatBudgerEnabled);
		DimensUtils.saveBoolean(context, chatSoundEnableKey, chatSoundEnabled);
		DimensUtils.saveBoolean(context, chatVibrateEnableKey, chatVibrateEnabled);
		DimensUtils.saveInt(context, chatDeliverFromKey, chatDeliverFrom);
		DimensUtils.saveBoolean(context, chatSeenEnableKey, chatSeenEnabled);
		
		
		
	}

}
