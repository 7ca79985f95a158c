/*
 * Holds one chat message and moves it between three forms: an OutgoingMessage packet, a
 * ChatDatabase row (toContentValues and the Cursor constructor) and the screen (getType,
 * getDisplayText and the sender getters). send builds the outgoing packet. When local media has no
 * online path yet, send hands the packet to an UploadTask, which sends it after the upload;
 * otherwise ChatManager sends it at once. Like and unlike store the change, then send a hidden
 * control message whose body names the target message. Sender details come from Contact and are
 * loaded once on first use, then cached.
 */
package com.taltadex.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.DownloadQueue;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.MultipartUploader;
import com.taltadex.managers.ServerConfig;
import com.taltadex.managers.TaskExecutor;
import com.lanneto.classes.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class Message2 {
	
	/**
	 * Database row id, read from cursor column 0; the static Delete uses it as the key.
	 */
	public long rowId = 0;
	public long messageId = 0;
	public String fromId ="";
	public String toId ="";
	public String groupId ="";
	public String body ="";
	public String onlineMediaPath ="";
	public String localMediaPath ="";
	public String sticker ="";
	public String createDateTime ="";
	public String location ="";
	public int destroyTime = 0;
	public String chatKey ="";
	public String name="";
	public String phone="";
	/**
	 * Stored in the database as an int code from 0 to 5 through getStateCode and setStateFromCode.
	 */
	public MessageStatus state = MessageStatus.none;
	public boolean liked=false;
	public long likeCount =0;	
	/**
	 * Set by send, Like and unlike; UploadTask reads it later to reach the database, session and
	 * image loader.
	 */
	public Context context;
	/**
	 * These four fields stay null until MessageObj fills them; null means "not loaded yet".
	 */
	private String  title = null;
	private String localFilePath = null;
	private Uri uri = null;
	private String mediaKey = null;
	//Constructors
	public Message2(){
		
	}
	/**
	 * Builds a received message from an incoming packet, with toId "me". For chat key "G:12:34"
	 * the group is 12 and the sender is 34; for "C:34" the sender is 34 and groupId is empty.
	 */
	public Message2(OutgoingMessage session){
		messageId = session.messageId;
		toId = "me";
		String[] contactArray = session.chatKey.split(":");
		if (session.chatKey.startsWith("G:")){
			//Group Message
			groupId = contactArray[1];
			fromId = contactArray[2];
		}else{
			groupId = "";
			fromId = contactArray[1];
		}
		body = session.body;
		onlineMediaPath = session.mediaPath;
		sticker = session.sticker;
		createDateTime = session.createDateTime;
		location = session.location;
		destroyTime = session.destroyTime;
		name = session.name;
		phone = session.phone;
	}
	//CRUD methods

	public static void Delete(Context context,Long rowId){
		ChatDatabase chatDatabase = new ChatDatabase(context);
		chatDatabase.deleteMessage(String.valueOf(rowId));
	}
	public static void Like(long rowId){
	}
	/**
	 * While the message is still sending and has local media, localMediaPath must hold at least three
	 * comma-separated parts. Its file path is passed to MultipartUploader.addFilePath before the row is deleted.
	 */
	public void Delete(Context context){
		if(state==MessageStatus.sending && !localMediaPath.equals("")){
			String[] mediaPathList = localMediaPath.split(",");
			String mediaType = mediaPathList[0];
			String filePath = mediaPathList[1];
			String errorcode = mediaPathList[2];
			MultipartUploader.addFilePath(filePath);
		}
		// The row is deleted in every case, after any pending media path has been handed to the
		// uploader.
		Delete(context,rowId);
	}
	/*When user hits the 'Like' button, the like is stored with its new like count and the like transaction is sent to the server*/
	public void Like(Context context){
		this.context = context;
		ChatDatabase chatDatabase = new ChatDatabase(context);
		//Store the like and get the new like count
		likeCount= chatDatabase.Like(this,context);
		//Prepare Like Transaction
		Message2 likeObj = new Message2();
		// Takes the next id from the "MessageId" preference, which defaults to 1, and stores id+1.
		// For example, a stored 41 gives this message 41 and leaves 42.
		likeObj.messageId = AppUtils.getPrefInt(this.context, "MessageId", 1);
		AppUtils.savePrefInt(this.context, "MessageId", (int)likeObj.messageId+1);
		likeObj.fromId = "me";
		likeObj.groupId = this.groupId;
		//get userId
		String userId = this.fromId;
		// "me" marks a message written on this device, so the real id comes from the user session.
		if (userId.equals("me")){
			UserSession session = UserSession.getUserSession(context);
			userId = String.valueOf(session.userId);
		}
		// For example, message 57 written by user 1203 gives a body of "57!1203!" followed by the
		// message's createDateTime.
		likeObj.body = String.valueOf(this.messageId+"!"+userId+"!"+this.createDateTime);
		// A "hide" sticker makes send use packetType 9; location tells the receiver whether this
		// is a like or an unlike.
		likeObj.sticker = "hide";
		likeObj.location = "like";
		// send has already set likeObj to sending by the time it is inserted.
		likeObj.send(context);
		//Save waiting object to db
		chatDatabase.insertMessage(likeObj);
	}
	
	/*When user hits the 'UnLike' button, the like is removed with its new like count and the unlike transaction is sent to the server*/
	public void unlike(Context context){
		this.context = context;
		ChatDatabase chatDatabase = new ChatDatabase(context);
		//Remove the like and get the new like count
		likeCount= chatDatabase.unlike(this,context);
		//Prepare Unlike Transaction
		Message2 likeObj = new Message2();
		// Same id sequence as Like: the unlike message gets the stored "MessageId" and the
		// preference moves one up.
		likeObj.messageId = AppUtils.getPrefInt(this.context, "MessageId", 1);
		AppUtils.savePrefInt(this.context, "MessageId", (int)likeObj.messageId+1);
		likeObj.fromId = "me";
		likeObj.groupId = this.groupId;
		//get userId
		String userId = this.fromId;
		if (userId.equals("me")){
			UserSession session = UserSession.getUserSession(context);
			userId = String.valueOf(session.userId);
		}
		likeObj.body = String.valueOf(this.messageId+"!"+userId+"!"+this.createDateTime);
		likeObj.sticker = "hide";
		// Only this value and the database call differ from Like.
		likeObj.location = "unlike";
		likeObj.send(context);
		//Save waiting object to db
		chatDatabase.insertMessage(likeObj);
	}

	/**
	 * Codes follow enum order, from 0 for none to 5 for failed. Any other code leaves state as it
	 * was.
	 */
	public void setStateFromCode(int code){
		switch (code){
		case 0:
			state = MessageStatus.none;
			break;
		case 1:
			state = MessageStatus.sending;
			break;
		case 2:
			state = MessageStatus.sent;
			break;
		case 3:
			state = MessageStatus.delivered;
			break;
		case 4:
			state = MessageStatus.seen;
			break;
		case 5:
			state = MessageStatus.failed;
			break;
		}
	}
	
	/**
	 * Inverse of setStateFromCode. For example, delivered gives 3, and none gives the default 0.
	 */
	public int getStateCode(){
		int code=0;
		switch (state){
		case sending:
			code=1;
			break;
		case sent:
			code=2;
			break;
		case delivered:
			code=3;
			break;
		case seen:
			code=4;
			break;
		case failed:
			code=5;
			break;
		} 
		return code;
	}
	
	public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put("messageId",  this.messageId);
        values.put("fromId", this.fromId);
        values.put("toId", this.toId);
        values.put("groupId", this.groupId);
        values.put("body", this.body);    
        // Both paths go into one JSON object in the mediaPath column, such as
        // {"OnlineMediaPath":"<image>,/u/a.jpg,x","LocalMediaPath":""}. The Cursor constructor
        // splits it back out.
        JSONObject mediaJsonObj=new JSONObject();
        try {
			mediaJsonObj.put("OnlineMediaPath", this.onlineMediaPath);
			mediaJsonObj.put("LocalMediaPath", this.localMediaPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        values.put("mediaPath", mediaJsonObj.toString());
        values.put("sticker", this.sticker);
        values.put("createDateTime", this.createDateTime);
        values.put("location", this.location);
        values.put("destroyTime", this.destroyTime);
        values.put("name", this.name);
        values.put("phone", this.phone);
        values.put("state", this.getStateCode());
        // The boolean is stored as 1 or 0.
        if (this.liked){
        	values.put("liked", 1);
        }else{
        	values.put("liked", 0);
        }
        values.put("likeCount", this.likeCount);
        return values;
	}
	
	/**
	 * Relies on columns 0 to 15 being in this order. Column 6 is read into onlineMediaPath only
	 * for a moment, until the JSON below is parsed.
	 */
	public Message2(Cursor cursor){
		//Read the message fields from the cursor
		this.rowId = cursor.getLong(0);
		this.messageId = cursor.getInt(1);
		this.fromId = cursor.getString(2);
		this.toId = cursor.getString(3);
		this.groupId = cursor.getString(4);
		this.body = cursor.getString(5);
		this.onlineMediaPath = cursor.getString(6);
		this.sticker = cursor.getString(7);
		this.createDateTime = cursor.getString(8);
		this.location = cursor.getString(9);
		this.destroyTime = cursor.getInt(10);
		this.name = cursor.getString(11);
		this.phone = cursor.getString(12);
		//message state
		this.setStateFromCode(cursor.getInt(13));
		//message like
		if (cursor.getInt(14)>0){
			this.liked = true;
		}else{
			this.liked = false;
		}
		this.likeCount = cursor.getLong(15);
		//The media column holds a JSON object with the online and the local media paths
		try {
			// On a JSONException, localMediaPath is cleared and onlineMediaPath keeps whatever was
			// last assigned, which may be the raw column text.
			JSONObject mediaJsonObj = new JSONObject(this.onlineMediaPath);
			this.onlineMediaPath = mediaJsonObj.getString("OnlineMediaPath");
			this.localMediaPath = mediaJsonObj.getString("LocalMediaPath");
		} catch (JSONException  e) {
			this.localMediaPath = "";
			e.printStackTrace();
		}
	}
	/**
	 * Text and unmatched types show the body with its ends trimmed and newlines turned into
	 * spaces, so " hi\nthere " becomes "hi there". Media, sticker and location types show a fixed
	 * label in parentheses instead.
	 */
	public String getDisplayText(){
		String displayText ="";
		switch (getType()) { 
		case text:
			//Trim body from spaces and enters
			displayText = this.body.trim().replace("\n", " ");
			break;
		case image:
			displayText = "( \u0639\u06a9\u0633 )";
			break;
		case sticker:
			displayText = "( \u0628\u0631\u0686\u0633\u0628 )";
			break;
		case voice:
			displayText = "( \u0635\u0648\u062a )";
			break;
		case music:
			displayText = "( \u0645\u0648\u0633\u06cc\u0642\u06cc )";
			break;
		case video:
			displayText = "( \u0648\u06cc\u062f\u06cc\u0648 )";
			break;
		case location:
			displayText = "( \u0645\u0648\u0642\u0639\u06cc\u062a \u0645\u06a9\u0627\u0646\u06cc )";
			break;
		case file:
			displayText = "( \u0641\u0627\u06cc\u0644 )";
			break;
		default:
			displayText = this.body.trim().replace("\n", " ");
			break;
		}
		return displayText;
	}
	//Domain logic functions
	public String getChatKey(){
		// An explicit chatKey wins. Otherwise a one-to-one chat is keyed by the other party:
		// received from "34" or sent to "34" both give "C:34". A group is keyed "G:" plus groupId,
		// with no member part.
		if (!this.chatKey.equals("")){
			return this.chatKey;
		}
		if (this.groupId.equals("")){
			if (!this.fromId.equals("me")){
				return "C:"+this.fromId;
			}else{
				return "C:"+this.toId;
			}
		}else{
			return "G:"+this.groupId;
		}
	}
	public MessageType getType(){
		MessageType messageType;
		// A non-empty body always means text, unless the sender is "Event".
		if (this.body.equals("") || this.fromId.equals("Event")){
			String mediaPath="";
			// The local media path takes priority over the online one when both are set.
			if (this.localMediaPath.equals("")){
				mediaPath = this.onlineMediaPath;
			}else{
				mediaPath = this.localMediaPath;
			}
			// Order matters: media prefixes are checked first, then location, then sticker, then
			// event. For example, an empty body with no media or location and sticker "s1" gives
			// sticker, while the same fields from "Event" give event.
			if (mediaPath.startsWith("<image>")){
				messageType = MessageType.image;
			}else if (mediaPath.startsWith("<voice>")){
				messageType = MessageType.voice;	
			}else if (mediaPath.startsWith("<music>")){
				messageType = MessageType.music;	
			}else if (mediaPath.startsWith("<video>")){
				messageType = MessageType.video;	
			}else if (mediaPath.startsWith("< file>")){
				messageType = MessageType.file;	
			}else if (!this.location.equals("")){
				messageType = MessageType.location;		
			}else if (!this.sticker.equals("")&& !this.fromId.equals("Event")){
				messageType = MessageType.sticker;		
			}else if (this.fromId.equals("Event")){
				messageType = MessageType.event;		
			}else{
				messageType = MessageType.text;
			}
		}else{
			messageType = MessageType.text;
		}
		return messageType;
	}
	
	//Loads the sender's title, image path and uri from the contact and the formatted date of the message
	private void MessageObj(Context context){
		// Fills all four cached fields in one call, so any one getter loads the others too. An
		// empty contact display name falls back to the stored name.
		Contact contact = Contact.getContact(context, this.fromId, this);
		title = contact.getDisplayName();
		if (title.equals("")){
			title = this.name;
		}
		localFilePath = contact.imagePath;
		uri = contact.getUri();
		// The media key is the message's creation time formatted as a relative day.
		mediaKey = new ChatTime(this.createDateTime).formatRelativeDay();
	}
	public String getLocalFilePath(Context context){
		if ( localFilePath==null){
			MessageObj(context);
		}
		return localFilePath;
	}
	public Uri getUri(Context context){
		if ( uri==null){
			MessageObj(context);
		}
		return uri;
	}
	public String getTitle(Context context){
		// Event messages have no sender title and skip the contact lookup.
		if (this.fromId.equals("Event")){
			return "";
		}
		if (title==null){
			MessageObj(context);
		}
		return title;
	}
	
	public String getMediaKey(Context context){
		if (mediaKey==null){
			MessageObj(context);
		}
		return mediaKey;
	}
	public void downloadMedia(Context context){
		// Element 1 of the comma-separated online path is a server-relative file path. An image
		// prefetches its normal version without disk cache, then its big version with default
		// options.
		if (getType() == MessageType.image){
			String[] mediaPathList = this.onlineMediaPath.split(",");
			String filePath = mediaPathList[1];
			ImageLoaderConfig.initImageLoader(context);
			ImageLoaderConfig.initDisplayOptions();
			ImageLoaderConfig.imageLoader.loadImage(ServerConfig.serverBaseUrl+filePath, ImageLoaderConfig.noDiskCacheOptions, null);
			ImageLoaderConfig.imageLoader.loadImage(AppUtils.getBigImagePath(ServerConfig.serverBaseUrl+filePath), ImageLoaderConfig.defaultOptions, null);
		}
		// Voice files are queued for download; other types download nothing here.
		if (getType() == MessageType.voice){
			String[] mediaPathList = this.onlineMediaPath.split(",");
			String filePath = mediaPathList[1];
			DownloadQueue.Download(ServerConfig.serverBaseUrl+filePath);
		}
	}
	/*Sends any message (text or media) to the server.
	* Media that is not uploaded yet is uploaded first and the message is sent when the upload is done.
	* */
	public void send(Context context){
		// A messageId of 0 means no id was assigned, and send then does nothing.
		if (this.messageId!=0){
			this.context = context;
			
			//Set message state to sending
			this.state = MessageStatus.sending;
			
			OutgoingMessage session = new OutgoingMessage();
			session.messageId = this.messageId;
			if (this.groupId.equals("")){
				// Keys a one-to-one chat by toId, the recipient, while the packet constructor
				// derives the contact from the incoming key.
				session.chatKey = "C:"+this.toId;
			}else{
				session.chatKey = "G:"+this.groupId;
			}
			session.body = this.body;
			session.sticker = this.sticker;
			session.location = this.location;
			session.destroyTime = this.destroyTime;
			// The "hide" sticker used by like and unlike sets packetType 9.
			if (session.sticker.equalsIgnoreCase("hide")){
				session.packetType = 9;
			}
			// Uploads only when local media exists without an online path. A successful upload
			// stores the online path, so a later send goes straight to ChatManager.
			if ((!this.localMediaPath.equals("")) && this.onlineMediaPath.equals("")){
				//Create an asynctask to upload the media and send it through chat from onPostExecute of it
				UploadTask uploadTask = new UploadTask(this,session);
				TaskExecutor.execute(uploadTask);
			}else{
				//Send the message through chat
				session.mediaPath = this.onlineMediaPath;
				ChatManager.sendPacket(session,this.context);
			}
		}
	}
}
