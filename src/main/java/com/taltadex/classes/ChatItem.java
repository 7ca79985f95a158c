/*
 * Describes one row of the chat list, for either a contact or a group, and refresh reloads its
 * name, avatar and state from the matching Contact or ChatGroup. getChatKey gives the row a key
 * that keeps the two kinds apart.
 */
package com.taltadex.classes;

import android.content.Context;
import android.net.Uri;

// A private or group chat item for display in the list.
public class ChatItem {
    public String label = "";

    /**
     * Holds a contact id or a group id, as chosen by isGroup.
     */
    public String contactId = "";
    public boolean isGroup = false;
    public String displayName = "";
    public String avatarPath = "";
    public Uri imageUri = null;
    public String extra = "";

    public String status = "";
	public GroupState groupState = GroupState.normal;

    /**
     * The Contact constructor sets this to 0; other items keep 1.
     */
    public int priority = 1;
    public String lastMessage = "";
	
	public ChatItem() {
		
	}
	
	public ChatItem(Contact newContact) {
		contactId = String.valueOf(newContact.id);
		isGroup = false;
		displayName = newContact.getDisplayName();
		avatarPath = newContact.avatarPath;
		status = "";
		priority = 0;
		lastMessage = "";
	}

    private String loadContact(Context context) {
        // Keep the current display name if the contact has none
        Contact contact = Contact.getContact(context, this.contactId);
        if (contact.getDisplayName().equals("") == false)
            displayName = contact.getDisplayName();
        avatarPath = contact.avatarPath;
        imageUri = contact.imageUri;

		return displayName;
    }
	
    private String loadGroup(Context context) {
    	// An unknown group id yields a placeholder named "Group" rather than null.
    	ChatGroup group = ChatGroup.getOrCreate(context, contactId);
        displayName = group.name;

        avatarPath = group.description;

        groupState = group.state;

        return displayName;
    }
    
	public String getTrimmedName() {
		return displayName.trim();
	}
    
	public String refresh(Context context) {
		if (isGroup == true) {
			return loadGroup(context);
		}
		else {
			return loadContact(context);
		}
	}
	
	public String getStatus() {
        return status;
    }
	
	/**
	 * The prefix keeps a group and a contact with the same id apart, e.g. "G:15" and "C:15".
	 */
	public String getChatKey() {
		if (isGroup == true)
			return "G:" + contactId;
		else
			return "C:" + contactId;
	}
}
