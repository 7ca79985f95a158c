package com.taltadex.classes;

import android.content.Context;
import android.widget.Toast;

import com.taltadex.managers.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static chat list kept in memory and stored as JSON under "ChatListString". Index 0 is the most
 * recently updated chat; entries are matched by chat key (getChatKey).
 */
public class ChatListStore {

	/**
	 * An empty list means not loaded yet, which is why most methods call loadChats first.
	 */
	public static List<ChatItem>  chatList=new ArrayList();

	
	/**
	 * Rewrites the whole list on every call; an entry that hits a JSON error is still written with
	 * whatever keys it got.
	 */
	public static void Save(Context context)
	{
		JSONArray listObj = new JSONArray();

		
		for (ChatItem item : (List<ChatItem>) chatList)
		{
			JSONObject o=new JSONObject();
			try {
				
				// Group state is stored as a numeric code through ChatGroup; loadChats turns it
				// back with setStateFromCode.
				ChatGroup group=new ChatGroup();
				group.state=item.groupState;
				
					

					// Stored key names differ from field names (priority as "unreadCount", extra
					// as "lastOnline"); loadChats must read the same keys.
					o.put("userId", item.contactId);
					o.put("isGroup", item.isGroup);
					o.put("fullName", item.displayName);
					o.put("imagePath", item.avatarPath);
					o.put("lastOnline", item.extra);
					o.put("messagePreview", item.status);
					o.put("groupState", group.getStateCode());
					o.put("unreadCount", item.priority);
					o.put("dateTime", item.lastMessage);
		

			} catch (JSONException e) {
				e.printStackTrace();
			}
			listObj.put(o);
		}
		
		AppUtils.savePrefString(context, "ChatListString", listObj.toString());
	}



	/**
	 * Sum of priority over the loaded list; it does not load first, so it is 0 before loadChats.
	 */
	public static int getTotalUnread()
	{
		
		int total=0;
		for (ChatItem item : (List<ChatItem>) chatList)
		{
			total+=item.priority;
		}
		return total;
		
	}


	public static void loadChats(Context context)	{
		// Loads only into an empty list, so repeated calls add nothing; an unset preference leaves
		// the list empty.
		if(chatList.size()==0){
			
			String listString=AppUtils.getPrefString(context,"ChatListString","");

			if (!listString.equals("")){
				try{
					
					JSONArray listObj =new JSONArray(listString);
					


					for (int i = 0; i < listObj.length(); i++) {
						JSONObject o = listObj.getJSONObject(i);
						ChatItem item = new ChatItem();

						ChatGroup group=new ChatGroup();
						
						item.contactId=o.getString("userId");
						item.isGroup=o.getBoolean("isGroup");
						item.displayName = o.getString("fullName");
						item.avatarPath = o.getString("imagePath");
						item.extra = o.getString("lastOnline");
						item.status = o.getString("messagePreview");
						group.setStateFromCode(o.getInt("groupState"));
						item.groupState=group.state;
						item.priority = o.getInt("unreadCount");
						item.lastMessage = o.getString("dateTime");
						
						chatList.add(item);
					}
				}catch (JSONException e) {
					// A parse error keeps the entries read so far and shows the message as a
					// toast.
					e.printStackTrace();
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	public static void addGroupChat(ChatGroup chatGroup,Context context ,String preview){
		
		ChatItem item=new ChatItem();
		item.isGroup=true;
		
		item.contactId=chatGroup.groupId;
		item.displayName=chatGroup.name;
		item.status=preview;
		item.groupState=chatGroup.state;
		item.lastMessage=chatGroup.createDateTime;
		// Normal groups are saved with no unread added; any other state adds one unread.
		if(chatGroup.state ==GroupState.normal){
			
			item.priority = 0;
			saveChat(item, context , false);
		}
		else{
			saveChat(item, context , true);
		}
	}

	public static void removeChat(ChatItem item,Context context)
	{
		if(chatList.size()==0){
			loadChats(context );
		}

		for (int i=0;i<chatList.size();i++)
		{
			if(((ChatItem) chatList.get(i)).getChatKey().equals(item.getChatKey()))
			{
				chatList.remove(i);
				break;
			}
		}
		
		
		Save(context);
	
	}
	
	
	/**
	 * Updates the matching entry in place (an empty avatarPath keeps the old one) or inserts item
	 * as new. Either way the chat ends at index 0 and the list is saved.
	 */
	public static void saveChat(ChatItem item,Context context,boolean incrementPriority)
	{

		if(chatList.size()==0){
			loadChats(context );
		}
		int index=-1;
		
		
		//find chat
		for (int i=0;i<chatList.size();i++)
		{
			if(((ChatItem) chatList.get(i)).getChatKey().equals(item.getChatKey()))
			{
				
				index=i;
				
				if(!item.avatarPath.equals(""))
					((ChatItem) chatList.get(i)).avatarPath=item.avatarPath;
				
				
				((ChatItem) chatList.get(i)).groupState=item.groupState;
				((ChatItem) chatList.get(i)).status=item.status;
				((ChatItem) chatList.get(i)).lastMessage=item.lastMessage;
				((ChatItem) chatList.get(i)).isGroup=item.isGroup;
				if(incrementPriority)
					((ChatItem) chatList.get(i)).priority++;
				break;
			}
		}
		
		
		if(index==-1){
			chatList.add(0,item);
		}else{
			//move to top
			chatList.add(0, chatList.get(index));
			// e.g. index 2: after add(0, …) the entry sits at 0 and 3, so index+1 removes the old
			// copy.
			chatList.remove(index+1);
		}

		
		Save(context);
	}
	
	
	public static void addMessageChat(Message2 msg,Context context){

		ChatItem item=new ChatItem();
		item.lastMessage=msg.createDateTime;
		item.displayName=msg.getTitle(context);
		if(msg.groupId.equals(""))
		{
			// Direct chats are keyed by the other party: the recipient for messages from "me",
			// otherwise the sender.
			item.contactId = ("me".equals(msg.fromId)? msg.toId : msg.fromId);
			item.status = msg.getDisplayText();
		}
		else
		{
			item.isGroup = true;
			item.contactId = msg.groupId;
			// Group preview: own messages plain, "Event" messages show the body, others are
			// prefixed with the title and " : ".
			if(msg.fromId.equals("me"))
				item.status = msg.getDisplayText();
			else if(msg.fromId.equals("Event"))
				item.status = msg.body;
			else 
				item.status = msg.getTitle(context) + " : " + msg.getDisplayText();
			
		}

		ChatSettings settings=new ChatSettings(item.getChatKey());
		try {
			// If settings fail to load, the defaults built just above are used.
			settings=settings.load(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		// Messages from an ignored sender leave the list untouched; own messages never raise the
		// unread count.
		if(!settings.isIgnored(msg.fromId))
		{
			if(msg.fromId.equals("me"))
				saveChat(item, context,false);
			else
				saveChat(item, context,true);
		}
	}
	
	
	
	/**
	 * Resets unread on every entry whose chat key equals key, then saves.
	 */
	public static void clearUnread(String key ,Context context)
	{
		
		for (ChatItem item : (List<ChatItem>) chatList)
		{
			if (item.getChatKey().equals(key))
			{
				item.priority=0;
			}
		}
		Save(context);
		
	}
	
	public static void updatePreview(String key,String status ,Context context)
	{
		if(chatList.size()==0){
			loadChats(context );
		}
		
		for (int i=0;i<chatList.size();i++)
		{
			if(((ChatItem) chatList.get(i)).getChatKey().equals(key))
			{
				((ChatItem) chatList.get(i)).status=status;
				break;
			}
		}
		Save(context);
	}
	
	
	/**
	 * An unknown key gives 0.
	 */
	public static int getUnreadCount(String key,Context context)
	{
		
		if(chatList.size()==0){
			loadChats(context );
		}
		
		for (ChatItem item: (List<ChatItem>) chatList)
		{
			if (item.getChatKey().equals(key))
				return item.priority;
		}
		
		return 0;
	}
	
	
}
