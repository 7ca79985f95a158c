/*
 * Keeps one group chat's members, admins and state, and moves them between server JSON, a compact
 * "members:admins" string and the local database. Groups arrive through parseGroups, which builds
 * each one from JSON, stores it and adds it to the chat list. getOrCreate reads a stored group or
 * makes a placeholder holding only the current user. toServerString writes the string that
 * parseMembers reads back. The add and remove methods edit memberIds and adminIds, which
 * getMemberItems turns into selectable contact rows.
 */
package com.taltadex.classes;

import android.content.Context;

import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.ChatManager;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroup 
{
	public static int maxGroupSize = 100;
	
	public GroupState state;
	public String groupId = "";
	public String name = "";
	public String description = "";
	public String adminAccountId = "";
	public String avatar = "";

	/**
	 * Both lists hold String ids; parseMembers keeps them free of duplicates and "0", while the
	 * add methods skip only "0".
	 */
	public List memberIds = new ArrayList();
	public List adminIds = new ArrayList();
	
	/**
	 * Rebuilt from scratch by each getMemberItems call, one SelectableItem per member id in the
	 * same order.
	 */
	public List memberItems = new ArrayList(); // Temp Data

	public String createDateTime = "";
	/**
	 * Entries whose Code is not "1000", written as "id:code," pairs one after another.
	 */
	public String pendingMembers = "";
	
    public ChatGroup() {
    	
    }
    
    /**
     * The placeholder's only member is the signed-in user; it starts in the normal state, named
     * "Group", with no admins.
     */
    public ChatGroup(String groupId, Context context) {
    	this.groupId = groupId;
		this.name = "Group";
		this.description = "";	
		state = GroupState.normal;
		memberIds.add(String.valueOf(UserSession.getSession(context).userId));
	}
    
    /**
     * The state starts as askedToJoin and becomes normal only if the current user is among the
     * entries whose Code is "1000". Any missing key throws JSONException before the members are
     * parsed.
     */
    public ChatGroup(JSONObject data, Context context) throws JSONException {
    	groupId = data.getString("Id");
		name = data.getString("Name");
		adminAccountId = data.getString("AdminAccountId");
		JSONArray members = data.getJSONArray("Members");
		createDateTime = data.getString("CreateDateTime");
		
		state = GroupState.askedToJoin;
		pendingMembers = "";
		
		// Accepted members only; the admin is adminAccountId. With no accepted members the string
		// stays empty, which parseMembers ignores.
		String memberIds = "";
    	
		for (int i = 0; i < members.length(); i++) {
    		JSONObject key = members.getJSONObject(i);
    		String member = key.getString("Member");
        	String code = key.getString("Code");
        	
        	if (code.equals("1000")) {
        		// Two accepted members 7 and 9 give "7,9,", which parseMembers splits into "7" and
        		// "9" because split drops the trailing empty part.
        		memberIds += member + ",";
        		// If the user himself is a member
        		if (member.equals(UserSession.getSession(context).userId + "")) {
    				state = GroupState.normal;
        		}
        	} else { 
        		pendingMembers += member + ":" + code + ",";
        	}
    	}
		parseMembers(memberIds);
    }
    
    /**
     * The fallback placeholder is not written to the database here.
     */
    public static ChatGroup getOrCreate(Context context, String groupId) {
    	ChatDatabase localDatabase = new ChatDatabase(context);
    	ChatGroup group = localDatabase.getGroup(groupId);
    	if (group == null) {
			group = new ChatGroup(groupId, context);
    	}
    	return group;
    }
	
    public static void requestSync(Context context) {
		// Request a group sync from the server
		OutgoingMessage message = new OutgoingMessage(context);
		message.type = 5;
		message.command = "SYNC_GROUPS";
		ChatManager.sendPacket(message, context);
    }
    
    /**
     * If one entry fails to parse, the JSONException stops the loop, and groups handled before it
     * stay stored and listed.
     */
    public static void parseGroups(String data, Context context) throws JSONException {
    	// Open the local database
		ChatDatabase localDatabase = new ChatDatabase(context);
    	
		JSONArray jsonGroups = new JSONArray(data);
		ChatGroup[] parsedGroupObjects = new ChatGroup[jsonGroups.length()];
		
    	for (int k = 0; k < parsedGroupObjects.length; k++) {
    		// Put that group in a temporary container first
    		parsedGroupObjects[k] = new ChatGroup(jsonGroups.getJSONObject(k), context);
        	// Store the received group into the database
    		localDatabase.insertGroup(parsedGroupObjects[k]);

    		// Each group gets a list entry with a fixed placeholder text as its last message.
    		ChatListStore.addGroupChat(parsedGroupObjects[k], context, "( بدون پیام )");
    	}
    }
    
    /**
     * Produces "members,:admins," for parseMembers; members 7 and 9 with admin 7 give "7,9,:7,".
     * With no admins the result ends in ":", and parseMembers then reads members only.
     */
    public String toServerString() {
		String result = "";
		
    	for (String member : (List<String>) memberIds) {
    		result += member + ",";
    	}
		result += ":";
    	for (String admin : (List<String>) adminIds) {
    		result += admin + ",";
    	}
		
		return result;
    }
    
	/**
	 * Codes 0 to 5 match getStateCode; any other code leaves the state unchanged.
	 */
	public void setStateFromCode(int code) {
		switch (code) {
		case 0: state = GroupState.creating; break;
		case 1: state = GroupState.normal; break;
		case 2: state = GroupState.askedToJoin; break;
		case 3: state = GroupState.joining; break;
		case 4: state = GroupState.left; break;
		case 5: state = GroupState.deleted; break;
		}
	}
    
    /**
     * Accepts "m1,m2" or "members:admins". Input shorter than 2 characters keeps the current
     * lists. Duplicates, empty ids and "0" are dropped, and every admin is also added as a member.
     */
    public void parseMembers(String data) {
    	if (data.length() < 2)
    		return;
    	
    	memberIds.clear();
    	adminIds.clear();
    	String[] memberStrings;
    	String[] adminStrings = new String[] { };
    	
    	// If a colon is available, handle admins and members
    	if (data.contains(":") == false)
        	memberStrings = data.split(",");
    	else {
            // The first part of the string is for members, the second part 
            // is used for admins. Split on the colon, then handle them 
            // separately
            String[] splited = data.split(":");
            memberStrings = splited[0].split(",");
            // An input such as "7,9,:" splits into one part only, so adminStrings stays empty;
            // three or more parts also leave it empty.
            if (splited.length == 2)
        		adminStrings = splited[1].split(",");
    	}

    	for (String next : memberStrings) {
    		if (memberIds.contains(next)==false && next.equals("0")==false && next.length() > 0)
    			memberIds.add(next);
    	}
    	
        if (adminStrings.length != 0) {
        	for (String _admin : adminStrings) {
        		if (adminIds.contains(_admin)==false && _admin.equals("0")==false)
        			adminIds.add(_admin);
        		if (memberIds.contains(_admin)==false && _admin.equals("0")==false)
        			memberIds.add(_admin);
        	}
        }

    }

	/**
	 * Inverse of setStateFromCode, so a stored or sent code reads back as the same state.
	 */
	public int getStateCode() {
		switch (state) {
        case creating: return 0;
        case normal: return 1;
        case askedToJoin: return 2;
        case joining: return 3;
        case left: return 4;
        case deleted: return 5;
        default: return 0;
    }
	}
	
	/**
	 * Index i of memberItems matches index i of memberIds because the list is cleared first;
	 * selected is true for members who are also admins.
	 */
	public List getMemberItems(Context context) {
		memberItems.clear();
		for (int i = 0; i < memberIds.size(); i++) {
			memberItems.add(new SelectableItem(Contact.getContact(context, (String) memberIds.get(i)), false));
			if (adminIds.contains(memberIds.get(i)))
				((SelectableItem) memberItems.get(i)).selected = true;
			else
				((SelectableItem) memberItems.get(i)).selected = false;
		}
		return memberItems;
	}
	
	/**
	 * Appends with no duplicate check and drops the id from adminIds, turning an admin into a
	 * plain member.
	 */
	public void addMember(String newMember) {
		if (newMember.equals("0")==false) {
    		memberIds.add(newMember);
    		adminIds.remove(newMember);
		}
	}
	
	public void removeMember(String exMember) {
		if (exMember.equals("0")==false) {
    		memberIds.remove(exMember);
    		adminIds.remove(exMember);
		}
	}
	
	public void addAdmin(String newAdmin) {
		if (newAdmin.equals("0")==false) {
    		memberIds.add(newAdmin);
    		adminIds.add(newAdmin);
		}
	}
	
	/**
	 * Removes the id from both lists, so the person leaves the group rather than becoming a plain
	 * member.
	 */
	public void removeAdmin(String exAdmin) {
		if (exAdmin.equals("0")==false) {
    		memberIds.remove(exAdmin);
    		adminIds.remove(exAdmin);
		}
	}
}
