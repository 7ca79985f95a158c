package com.taltadex.classes;

import android.content.Context;

import com.lanneto.classes.UserSession;
import com.taltadex.managers.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-group snapshot of up to four member ids used for avatar images. Entries in the static list
 * are replaced but never dropped.
 */
public class GroupMemberCache 
{
	public static List cache = new ArrayList();

	String groupId = "";
	List memberIds = new ArrayList();
	
	public GroupMemberCache() {
		
	}
	
	public static List getMemberImages(String groupId, Context context) {
		// Try to find the correct cache first
		for (GroupMemberCache next : (List<GroupMemberCache>) cache) {
			if (next.groupId.equals(groupId)) {
				return toImageUrls(next.memberIds, context);
			}
		}
		// Cache was not found, create a new one
		GroupMemberCache newCache = new GroupMemberCache();
		newCache.groupId = groupId;
		ChatGroup group = ChatGroup.getOrCreate(context, groupId);
		// Takes the first four ids in memberIds order.
		for (int i = 0; i < Math.min(4, group.memberIds.size()); i++) {
			newCache.memberIds.add(group.memberIds.get(i));
		}
		cache.add(newCache);
		// Return the urls
		return toImageUrls(newCache.memberIds, context);
	}

	private static List toImageUrls(List memberIds, Context context) {
		List result = new ArrayList();

		for (String next : (List<String>) memberIds) {
			Contact contact = Contact.getContact(context, next);
			// The avatar path is appended directly to serverBaseUrl, with no separator added.
			result.add(ServerConfig.serverBaseUrl + contact.avatarPath);
		}

		return result;
	}
	
	/**
	 * Replaces the group's entry with a fresh snapshot. An empty groupId is ignored.
	 */
	public static void refreshGroup(Context context, String groupId) {
		if (groupId.equals("")==false) {
			// Try to find a matching cache first
			for (GroupMemberCache next : (List<GroupMemberCache>) cache) {
				if (next.groupId.equals(groupId)) {
					// The break must follow the remove immediately, because iterating further
					// after changing the list throws ConcurrentModificationException.
					cache.remove(next); 
					break;
				}
			}
			// Create a new cache
			GroupMemberCache newCache = new GroupMemberCache();
			newCache.groupId = groupId;
			ChatGroup group = ChatGroup.getOrCreate(context, groupId);
			for (int i = 0; i < Math.min(4, group.memberIds.size()); i++) {
				newCache.memberIds.add(group.memberIds.get(i));
			}
			cache.add(newCache);
		}
	}
	
	/**
	 * Moves the sender into slot 0 so the latest sender's image comes first. Creates the entry if
	 * it is missing.
	 */
	public static void updateFromMessage(Message2 message, Context context) {
		if (message.groupId.equals("")==false) {
			// The snapshot holds the user's own id, not the "me" an own message carries.
			String senderId = message.fromId.equals("me") ? String.valueOf(UserSession.getInstance(context).userId) : message.fromId;
			// Try to find a matching cache first
			for (GroupMemberCache next : (List<GroupMemberCache>) cache) {
				if (next.groupId.equals(message.groupId)) {
					next.setLeadMember(senderId);
					return; 
				}
			}
			// Create a new cache
			GroupMemberCache newCache = new GroupMemberCache();
			newCache.groupId = message.groupId;
			ChatGroup group = ChatGroup.getOrCreate(context, message.groupId);
			for (int i = 0; i < Math.min(4, group.memberIds.size()); i++) {
				newCache.memberIds.add(group.memberIds.get(i));
			}
			newCache.setLeadMember(senderId);
			cache.add(newCache);
		}
	}

	/**
	 * Moves the sender to the front if already present, otherwise overwrites the first id so the
	 * count stays the same. An empty list gets the sender as its only id.
	 */
	public void setLeadMember(String senderId) {
		if (memberIds.size() == 0)
			memberIds.add(senderId);
		else if (memberIds.contains(senderId)) {
			memberIds.remove(senderId);
			memberIds.add(0, senderId);
		}
		else
			memberIds.set(0, senderId);
	}
}
