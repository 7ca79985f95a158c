/*
 * Turns the text packets that arrive on one shared socket connection into stored messages,
 * delivery states, contact and group changes, broadcasts and status-bar notifications, and sends
 * acknowledgement packets back. handleText deals with the login answers and passes every other
 * packet to handleMessage, which branches on the numeric packet type and, for type 5, on marker
 * words in the body or info. setContext must run before packets arrive, because every handler
 * reaches the database, settings and broadcasts through the static appContext and broadcastIntent.
 * startIfSynced connects only after the "HasSynced" preference is true, and the SYNCED_GROUPS
 * command is what sets it. The notification helpers keep one notification per chat key and skip
 * the chat on screen, held in lastSender.
 */
package com.taltadex.managers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.lanneto.abrak.R;

import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatListStore;
import com.taltadex.classes.ContactItem;
import com.taltadex.classes.Contact;
import com.taltadex.classes.ChatSettings;
import com.taltadex.classes.ContactNameComparator;
import com.taltadex.classes.GroupMemberCache;
import com.taltadex.classes.GroupState;
import com.taltadex.classes.Message2;
import com.taltadex.classes.MessageStatus;
import com.taltadex.classes.OutgoingMessage;
import com.lanneto.classes.AppSettings;
import com.lanneto.classes.BlockList;
import com.lanneto.classes.UserSession;

import java.util.Collections;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Builds on SocketClient, using its connectionState, pendingPackets, sendPacket, removePacket and
 * writeBytes, and overrides its text, heartbeat and receive-end hooks.
 */
public class ChatManager extends SocketClient {
	/**
	 * Created lazily by getInstance; startIfSynced and onHeartbeatTimeout set it to null so that
	 * the next getInstance builds a new connection object.
	 */
	public static ChatManager instance = null;
	/**
	 * Null until setContext runs, and nearly every method here reads it.
	 */
	public static Context appContext;
	// broadcasts received packets to the app
	public static Intent broadcastIntent = new Intent();
	/**
	 * Chat key of the chat now on screen. notifyText drops notifications for this key, and
	 * handleMessage skips notifyMessage when the packet's sender equals it.
	 */
	public static String lastSender = "";
	/**
	 * Cancelled whenever this instance is thrown away; a cancelled java.util.Timer cannot schedule
	 * again, so a new instance brings a new Timer.
	 */
	private Timer timer = new Timer();
	/**
	 * Replaced at the start of every handleMessage call and read by all of its branches.
	 */
	OutgoingMessage currentPacket;
	/**
	 * Rebuilt on every startHeartbeat, so it always carries the current session id and account id.
	 */
	static OutgoingMessage loginPacket;
	/**
	 * Static, so it outlives instance replacement; onLogedIn runs it after each login.
	 */
	private static Refreshable listener;
	/**
	 * Held per instance: when startIfSynced or onHeartbeatTimeout replaces the instance, the new
	 * one has no callback until setCallback is called on it again.
	 */
	private ChatCallback callback;

	// shared instance, so an activity and a service can use the same
	// connection
	public static ChatManager getInstance() {
		if (instance == null)
			instance = new ChatManager();
		return instance;
	}

	// SetContext must call from Activity/Service before getInstance
	public static void setContext(Context context) {
		// Setting the package limits the broadcast to receivers inside this app.
		broadcastIntent.setAction("com.taltadex.AbrakChat.Message");
		broadcastIntent.setPackage(context.getPackageName());
		appContext = context;
	}

	// queues a packet and starts the chat session if it is not connected
	public static void sendPacket(OutgoingMessage packet, Context context) {
		// if chat session closed open It
		getInstance().sendPacket(packet);
		// The packet is queued first, and the connection is started only when it is notConnected.
		// While it is connecting or logged in nothing is started, and the queued packet waits for
		// that connection.
		if (getInstance().connectionState != ConnectionState.isConnecting) {
			if (getInstance().connectionState == ConnectionState.notConnected)
				startIfSynced(context);
		}
	}

	public static final void setListener(Refreshable l) {
		listener = l;
	}

	/**
	 * Returns whether a one-to-one message from fromId may be stored. The setting chatDeliverFrom
	 * decides: 0 rejects, 3 accepts, 1 accepts only contactType 0, 2 accepts contactType 0 or 1,
	 * and any other value rejects. With settings 1 and 2 a linkFlag of 1 accepts the sender
	 * anyway. Example: setting 2, contactType 2, flag 0 gives false; the same sender with flag 1
	 * gives true.
	 */
	private boolean canReceive(String fromId, int flag) {
		boolean res = true;
		// The id "-1" is accepted before any setting is read.
		if (fromId.equals("-1"))
			return res;
		if (AppSettings.getInstance(appContext).chatDeliverFrom == 0) // off
			res = false;
		else if (AppSettings.getInstance(appContext).chatDeliverFrom == 3) // all
		{
			res = true;
		} else {
			// The contact lookup runs only for settings other than 0 and 3.
			Contact fromPerson = Contact.find(appContext, fromId);
			if (AppSettings.getInstance(appContext).chatDeliverFrom == 1) // from
																			// my
																			// contacs
			{
				if (fromPerson.contactType != 0) // not in contactlist
				{
					if (flag != 1) // not link
						res = false;
				}
			} else if (AppSettings.getInstance(appContext).chatDeliverFrom == 2) // from
																					// my
																					// abrakchat
																					// contacs
			{
				if (fromPerson.contactType != 0 && fromPerson.contactType != 1) // not in abrakchat
															// contactlist
				{
					if (flag != 1) // not link
						res = false;
				}
			} else
				res = false;
		}
		return res;
	}

	/**
	 * Does nothing until the first sync has finished. An instance that is connecting or already
	 * logged in is left alone. Any other instance is disconnected, its timer is cancelled, and it
	 * is replaced by a new one.
	 */
	public static void startIfSynced(Context context) {
		setContext(context);
		if (AppUtils.getPrefBoolean(appContext, "HasSynced", false)) {
			if (instance != null) {
				if (instance.connectionState != ConnectionState.isConnecting) {
					if (instance.connectionState != ConnectionState.logedIn) // already
																				// logedIn
					{
						instance.disconnect();
						instance.timer.cancel();
						instance=null;
					} else
						return;
				} else
					return;
			}
			instance = null;
			try {
				// The new instance is marked isConnecting before start, so a startIfSynced or
				// static sendPacket call made in the meantime sees isConnecting and returns
				// instead of starting a second connection.
				getInstance().connectionState = ConnectionState.isConnecting;
			} catch (Exception ex) {
			}
			// start is inherited from SocketClient.
			instance.start();
		}
	}

	/**
	 * handleMessage reports results through this callback, many of them as strings passed to
	 * onError: "Sent=id", "Delivered=id", "Seen=id", "Liked=rowId" and "Unliked=rowId". Every use
	 * checks for null.
	 */
	public final void setCallback(ChatCallback cb) {
		this.callback = cb;
	}

	@Override
	/*
	 * Handles a received packet string: login answers first, everything else
	 * is broadcast and passed on to handleMessage.
	 */
	public void handleText(String input) {
		// Before login, only type-5 packets whose body is LOGED_IN or starts with NOT_LOG_IN are
		// intercepted. Every other packet, even one that arrives before login, falls through to
		// the broadcast and to handleMessage.
		if (connectionState != ConnectionState.logedIn) // not already logedIn
		{
			OutgoingMessage man = new OutgoingMessage(input);
			// man.info carries a version number compared with the installed versionCode. A higher
			// value broadcasts "Update" but login still completes. A non-numeric info throws
			// NumberFormatException out of handleText.
			if (man.type == 5 && man.body.equalsIgnoreCase("LOGED_IN")) {
				// Stays 0 if the package lookup fails, and then any positive version in info
				// triggers "Update".
				int version = 0;
				try {
					version = appContext.getPackageManager().getPackageInfo(
							appContext.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (Integer.parseInt(man.info) > version) {
					broadcastIntent.putExtra("message", "Update");
					appContext.sendBroadcast(broadcastIntent);
				}
				onLogedIn();
				return;
			} else if (man.type == 5 && man.body.startsWith("NOT_LOG_IN")) {
				broadcastIntent.putExtra("message", "ForceUpdate");
				appContext.sendBroadcast(broadcastIntent);
				return;
			}
		}
		// The same Intent object is reused and its "message" extra is overwritten each time. A
		// packet containing "PM:" anywhere is only broadcast and never reaches handleMessage.
		broadcastIntent.putExtra("message", input);
		appContext.sendBroadcast(broadcastIntent);
		if (input.contains("PM:") == false)
			handleMessage(input, appContext);
	}

	/*
	 * distribute packets among other specified handlers
	 */
	public void handleMessage(String msg, Context ctx) {
		// Type 9 carries reactions and session invites, 0 chat messages, 1 goes straight to the
		// callback, 2 to 4 change a message's state, and 5 carries commands. The type-5 markers
		// are separate if-tests, so a body that contains several markers runs each matching branch
		// in order.
		currentPacket = new OutgoingMessage(msg);
		String tmp;
		// Opens a new ChatDatabase for every packet.
		ChatDatabase db = new ChatDatabase(ctx);
		// Holds only the packet id, which the type 2 to 4 state updates need. Several command
		// branches then fill it in, or replace it, as the event row they store and show.
		Message2 message = new Message2();
		message.messageId = currentPacket.id;
		if (currentPacket.type == 9) {
			Message2 messageReal = new Message2(this.currentPacket);
			// Every type-9 packet is acknowledged to its sender with a type-3 packet before its
			// content is looked at.
			OutgoingMessage confirm = new OutgoingMessage();
			confirm.id = currentPacket.id;
			confirm.type = 3;
			confirm.address = currentPacket.getSender();
			sendPacket(confirm, appContext);
			// The body is "chatId!chatGroupId", for example "42!abc" gives chatId 42 and
			// chatGroupId "abc". Together with the packet's groupId they locate the stored row
			// that gains the liker. A non-numeric chatId throws NumberFormatException.
			if (messageReal.location.equals("like")) {
				tmp = messageReal.body;
				String[] parts = tmp.split("!");
				int chatId = Integer.valueOf(parts[0]);
				String chatGroupId = parts[1];
				String groupId = messageReal.groupId;
				int fromId = Integer.parseInt(messageReal.fromId);
				long rowId = db
						.findMessageRowId(chatId, chatGroupId, groupId);
				// The liker is built only from packet fields, with an empty imagePath.
				Contact person = new Contact(fromId);
				person.phone = person.phoneNumber = messageReal.phone;
				person.name = messageReal.name;
				person.imagePath = "";
				person.contactName = messageReal.name;
				db.addLiker(rowId, person);
				if (this.callback != null)
					this.callback.onError("Liked=" + rowId);
			}
			if (messageReal.location.equals("unlike")) {
				tmp = messageReal.body;
				String[] parts = tmp.split("!");
				int chatId = Integer.valueOf(parts[0]);
				String chatGroupId = parts[1];
				String groupId = messageReal.groupId;
				int fromId = Integer.parseInt(messageReal.fromId);
				long rowId = db
						.findMessageRowId(chatId, chatGroupId, groupId);
				db.removeLiker(rowId, fromId);
				if (this.callback != null)
					this.callback.onError("Unliked=" + rowId);
			}
			// Registers a session in the invited state, keyed by the chat key, with the packet's
			// media path as its file. The notification uses the raw body, and the body is replaced
			// by the display text only afterwards, for the chat list.
			if (messageReal.body.equals("InviteToHamnava")) {
				HamnavaManager ss = new HamnavaManager(ChatManager.appContext);
				ss.setState(SessionState.invited);
				ss.fileName = messageReal.onlineMediaPath;
				ss.sessionId = messageReal.getChatKey();
				SessionRegistry.addSession(ss);
				ChatManager.notifyText(messageReal.body, messageReal.getChatKey(),
						ChatManager.appContext);
				messageReal.body = Contact.findForMessage(ChatManager.appContext,
						messageReal.fromId, messageReal).getDisplayName()
						+ " شما را به یک هم نوا دعوت کرد";
				ChatListStore.addMessageChat(messageReal,
						ChatManager.appContext);
			}
			// Accept and Play change only a session already registered under this chat key; for
			// any other key nothing happens.
			if (messageReal.body.equals("AcceptHamnava")) {
				if (SessionRegistry.hasSession(messageReal.getChatKey())) {
					SessionRegistry.findSession(messageReal.getChatKey())
							.setState(SessionState.ready);
				}
			}
			if(messageReal.body.equals("PlayHamnava")){
				if (SessionRegistry.hasSession(messageReal.getChatKey())) {
					SessionRegistry.findSession(messageReal.getChatKey())
							.startPlayback();
				}
			}
		} else if (currentPacket.type == 0) {
			// The type-3 acknowledgement goes out before any filter, so blocked or refused
			// messages are still acknowledged to the sender.
			Message2 messageReal = new Message2(this.currentPacket);
			OutgoingMessage confirm = new OutgoingMessage();
			confirm.id = this.currentPacket.id;
			confirm.type = 3;
			confirm.address = this.currentPacket.getSender();
			sendPacket(confirm, appContext);
			// With delivery off, a message from a positive numeric id is dropped here. A
			// non-numeric fromId throws, the exception is swallowed, and canReceive decides
			// instead.
			try {
				if (AppSettings.getInstance(ChatManager.appContext).chatDeliverFrom == 0 && Integer
						.parseInt(messageReal.fromId) > 0)
					return;
			} catch (Exception ex) {
			}
			// Group messages (non-empty groupId) skip canReceive, but the block list below still
			// applies to them.
			if (messageReal.groupId.equals("") == false
					|| canReceive(messageReal.fromId,
							this.currentPacket.linkFlag)) {
				if (BlockList.isBlockedId(messageReal.fromId, ChatManager.appContext)==false) {
					// Media download starts even when the insert returns -1. A row id of -1 then
					// skips the notification, the chat-list update and the callback.
					messageReal.rowId = db.insertMessage(messageReal);
					messageReal.downloadMedia(ctx);
					if (messageReal.rowId != -1) {
						if(currentPacket.getSender().equals(ChatManager.lastSender)==false)
							ChatManager.notifyMessage(messageReal,
								ChatManager.appContext);
						ChatListStore.addMessageChat(messageReal,
								ChatManager.appContext);
						if (this.callback != null) {
							this.callback.setListener(messageReal);
						}
					}
				}
			}
		} else if (currentPacket.type == 1) {
			if (this.callback != null) {
				this.callback.onMessage(currentPacket.address);
			}

		} else {
			// Types 2 to 4 set the stored state of the row whose messageId is the packet id. Type
			// 2 also removes the packet from the resend queue through removePacket.
			if (currentPacket.type == 2) {
				message.state = MessageStatus.sent;
				db.updateMessageState(message);
				if (this.callback != null) {
					this.callback.onError("Sent=" + message.messageId);
				}
				ChatManager.getInstance().removePacket(message.messageId);
			}
			// Delivery receipts are answered with a type-10 packet and seen receipts (type 4) with
			// type 11, both addressed back to the packet's address.
			if (currentPacket.type == 3) {

				OutgoingMessage confirm = new OutgoingMessage();
				confirm.id = currentPacket.id;
				confirm.type = 10;
				confirm.address = currentPacket.address;
				sendPacket(confirm, appContext);
				message.state = MessageStatus.delivered;
				db.updateMessageState(message);
				if (this.callback != null) {
					this.callback.onError("Delivered=" + message.messageId);
				}
			}
			if (currentPacket.type == 4) {
				OutgoingMessage confirm = new OutgoingMessage();
				confirm.id = currentPacket.id;
				confirm.type = 11;
				confirm.address = currentPacket.address;
				sendPacket(confirm, appContext);
				message.state = MessageStatus.seen;
				db.updateMessageState(message);
				if (this.callback != null) {
					this.callback.onError("Seen=" + message.messageId);
				}
			}
			// ONLINE_STATUS, SET_USERS_INFO and the SYNCED_* commands are matched in the info
			// field; all others are matched in the body.
			if (currentPacket.type == 5) {// command

				if (currentPacket.info.contains("ONLINE_STATUS")) {
					// The body is a comma list of ids: "12,15" marks 12 and 15 online and calls
					// sendAccept for each, then onOpened once.
					String[] parts = currentPacket.body.split(",");
					for (String part : parts) {
						Contact.setOnline(part);
						if (this.callback != null) {
							this.callback.sendAccept(part);
						}

					}
					if (this.callback != null)
						this.callback.onOpened();
				}
				// The body is a JSON array of user objects, each stored with contactType 2 and
				// announced to removeListener through the reused message. A JSONException stops
				// the loop, and the users stored before it stay stored.
				if (currentPacket.info.contains("SET_USERS_INFO")) {
					OutgoingMessage confirm = new OutgoingMessage();
					confirm.id = currentPacket.id;
					confirm.type = 8;
					confirm.address = currentPacket.address;
					sendPacket(confirm, appContext);
					try {
						JSONArray jsonObject = new JSONArray(
								currentPacket.body);
						for (int j = 0; j < jsonObject.length(); j++) {
							Contact person = new Contact(
									jsonObject.getJSONObject(j));
							person.contactType = 2;
							db.upsertPerson(person);
							message.sticker = "Set_User_Info";
							message.fromId = "Event";
							message.toId = person.id + "";
							if (this.callback != null)
								this.callback.removeListener(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Acts only when no person with fromId is stored. The new contact goes into both
				// static lists and the database, and then into the chat list and a notification.
				// Contact.contacts is re-sorted by name afterwards.
				if (currentPacket.body.contains("CONTACT_JOINED")) {
					OutgoingMessage confirm = new OutgoingMessage();
					confirm.id = currentPacket.id;
					confirm.type = 8;
					confirm.address = currentPacket.address;
					sendPacket(confirm, appContext);
					message = new Message2(this.currentPacket);
					Contact p = db.getPerson(Integer
							.parseInt(message.fromId));
					if (p == null) {
						message.body = " به ابرک پیوست";
						Contact newPerson = new Contact();
						newPerson.id = Integer.parseInt(message.fromId);
						newPerson.name = message.name;
						newPerson.imagePath = message.onlineMediaPath;
						newPerson.phone = message.phone;
						newPerson.contactType = 0; // not in contactlist
						newPerson.contactName = ContactItem
								.lookupName(message.phone);
						// contactName falls back to the packet's name when the phone-book lookup
						// finds nothing.
						if (newPerson.contactName == null)
							newPerson.contactName = message.name;
						Contact.contacts.add(newPerson);
						Contact.allContacts.add(newPerson);
						db.upsertPerson(newPerson);
						ChatListStore.addMessageChat(message,
								ChatManager.appContext);
						ChatManager.notifyText(message.body,
								message.getChatKey(),
								ChatManager.appContext);
						Collections
								.sort(Contact.contacts, new ContactNameComparator());
						if (this.callback != null)
							this.callback.onOpened();
					}

				}
										// Stores the new image path both in the database and in
										// the in-memory contacts, with id and userId both taken
										// from fromId.
										if (currentPacket.body.contains("CHANGED_IMAGE_PATH")) {
											OutgoingMessage confirm = new OutgoingMessage();
											confirm.id = currentPacket.id;
											confirm.type = 8;
											confirm.address = currentPacket.address;
											sendPacket(confirm, appContext);
											message = new Message2(this.currentPacket);
											Contact c = new Contact();
											c.id = c.userId = Integer.parseInt(message.fromId);
											c.imagePath = currentPacket.imagePath;
											db.updatePersonImage(c);
											Contact.updateImagePath(c.id,currentPacket.imagePath);
											if (this.callback != null)
												this.callback.onClosed();

										}
				// The body is "...GROUP_CREATED!groupId..." and parts[1] is the group id; the
				// packet address becomes the admin.
				if (currentPacket.body.contains("GROUP_CREATED!")) {
					if (this.callback != null)
						this.callback.sendText(currentPacket.body);
					String parts[] = currentPacket.body.split("!");
					ChatGroup ChatGroup = new ChatGroup();
					ChatGroup.name = currentPacket.info;
					ChatGroup.groupId = parts[1];
					ChatGroup.adminAccountId = currentPacket.address;
					ChatGroup.state = GroupState.normal;
					ChatGroup.createDateTime = currentPacket.dateTime;
					ChatListStore.addGroupChat(ChatGroup,
							ChatManager.appContext, "( بدون پیام )");
					db.insertGroup(ChatGroup);
				}
				// The acknowledgement is sent before the filters, so a refused invitation is still
				// acknowledged. avatar holds the inviter's id. The return ends handleMessage, so
				// no later command branch runs for this packet.
				if (currentPacket.body.contains("INVITED_TO_GROUP!")) {
					message = new Message2(this.currentPacket);
					String parts[] = currentPacket.body.split("!");
					ChatGroup ChatGroup = new ChatGroup();
					ChatGroup.name = currentPacket.info;
					ChatGroup.groupId = parts[1];
					ChatGroup.avatar = message.fromId;
					ChatGroup.state = GroupState.askedToJoin;
					ChatGroup.createDateTime = currentPacket.dateTime;
					OutgoingMessage confirm = new OutgoingMessage();
					confirm.id = currentPacket.id;
					confirm.type = 8;
					confirm.address = "G:" + ChatGroup.groupId;
					sendPacket(confirm, appContext);
					if (AppSettings.getInstance(ChatManager.appContext).chatDeliverFrom == 0
							|| canReceive(message.fromId,
									this.currentPacket.linkFlag) == false
							|| BlockList.isBlockedId(message.fromId,
									ChatManager.appContext))
						return;
					// The member list starts with the literal "me" and the inviter.
					String me = "me";
					ChatGroup.addMember(me);
					ChatGroup.addMember(ChatGroup.avatar);
					db.insertGroup(ChatGroup);
					message.fromId = "Event";
					message.groupId = ChatGroup.groupId;
					message.toId = ChatGroup.avatar;
					message.createDateTime = currentPacket.dateTime;
					message.sticker = "Invited";
					message.body = Contact
							.findWithName(ctx, ChatGroup.avatar, currentPacket.senderName).getDisplayName()
							+ " تو رو به گروه دعوت کرد";
					ChatManager.notifyText(message.body, message.getChatKey(),
							ChatManager.appContext);
					ChatListStore.addGroupChat(ChatGroup, ChatManager.appContext
							, message.body);
					if (this.callback != null)
						this.callback.sendCommand(currentPacket.body);
				}
				// parts[1] is the member that addAdmin records on the group. The event text names
				// that member and the sender.
				if (currentPacket.body.contains("ADD_PENDING!")) {
					message = new Message2(this.currentPacket);
					String parts[] = currentPacket.body.split("!");
					String groupId = message.groupId;
					String from = message.fromId;
					String to = parts[1];
					ChatGroup g = ChatGroup.getOrCreate(ChatManager.appContext, groupId);
					g.addAdmin(to);
					db.updateGroup(g);
					message.fromId = "Event";
					message.groupId = g.groupId;
					message.toId = g.avatar;
					message.createDateTime = currentPacket.dateTime;
					message.sticker = "Invited";
					message.body = "هم اکنون "
							+ Contact.findWithName(ctx, to, currentPacket.senderName).getDisplayName()
							+ " توسط "
							+ Contact.findWithName(ctx, from, currentPacket.senderName).getDisplayName()
							+ " به گروه دعوت شد";
					ChatListStore.addGroupChat(g, ChatManager.appContext, message.body);
					if (this.callback != null)
						this.callback.sendCommand(currentPacket.body);
					OutgoingMessage confirm = new OutgoingMessage();
					confirm.id = currentPacket.id;
					confirm.type = 8;
					confirm.address = "G:" + g.groupId;
					sendPacket(confirm, appContext);
				}

				// The body is "JOINT_TO_GROUP!groupId"; the packet address is who added this user
				// and becomes avatar and second member.
				if (currentPacket.body.contains("JOINT_TO_GROUP!")) {
					String parts[] = currentPacket.body.split("!");
					ChatGroup group = new ChatGroup();
					group.name = currentPacket.info;
					group.groupId = parts[1];
					group.avatar = currentPacket.address;
					String me = "me";
					group.addMember(me);
					group.addMember(group.avatar);
					group.state = GroupState.normal;
					group.createDateTime = currentPacket.dateTime;
					db.insertGroup(group);
					message.fromId = "Event";
					message.groupId = group.groupId;
					message.toId = group.avatar;
					message.createDateTime = currentPacket.dateTime;
					message.sticker = "Joint";
					message.name = currentPacket.senderName;
					message.phone = currentPacket.senderPhone;
					message.body = Contact
							.findForMessage(ctx, group.avatar, message).getDisplayName()
							+ " تو رو به گروه اضافه کرد";
					ChatManager.notifyText(message.body, message.getChatKey(),
							ChatManager.appContext);
					ChatListStore.addMessageChat(message,
							ChatManager.appContext);
					if (this.callback != null)
						this.callback.sendInvite(currentPacket.body);
					OutgoingMessage confirm = new OutgoingMessage();
					confirm.id = currentPacket.id;
					confirm.type = 8;
					confirm.address = "G:" + group.groupId;
					sendPacket(confirm, appContext);
					// fill group
					OutgoingMessage outgoingMessage = new OutgoingMessage();
					// After acknowledging, asks for the group's details with a GET_GROUP_INFO
					// command under the fixed id 31, queued through the static sendPacket so the
					// connection is restarted if needed.
					outgoingMessage.id = 31;
					outgoingMessage.type = 5;
					outgoingMessage.body = "GET_GROUP_INFO!"
							+ group.groupId;
					ChatManager.sendPacket(outgoingMessage, ctx);
				}
				if (currentPacket.body.contains("NEW_MEMBER_ADDED!")) {
					// The address has the form "G:groupId:memberId", for example "G:77:15" gives
					// group 77 and new member 15. The group name is also replaced from info.
					String[] parts = currentPacket.address.split(":");
					String groupId = parts[1];
					String newMemberId = parts[2];
					String groupName = currentPacket.info;
					ChatGroup g = ChatGroup.getOrCreate(ChatManager.appContext, groupId);
					g.addMember(newMemberId);
					g.name = groupName;
					db.updateGroup(g);
					// Refreshed after updateGroup, so the cache is rebuilt from the stored member
					// list.
					GroupMemberCache.refreshGroup(ChatManager.appContext,
							groupId);
					message.fromId = "Event";
					message.groupId = groupId;
					message.toId = newMemberId;
					message.name = currentPacket.senderName;
					message.phone = currentPacket.senderPhone;
					message.createDateTime = currentPacket.dateTime;
					message.sticker = "NewMember";
					message.body = Contact
							.findForMessage(ctx, message.toId, message).getDisplayName()
							+ " به گروه پیوست";
					ChatListStore.addMessageChat(message,
							ChatManager.appContext);
					db.insertMessage(message);
					ChatManager.notifyText(message.body, message.getChatKey(),
							ChatManager.appContext);
					OutgoingMessage confirm = new OutgoingMessage();
					confirm.id = currentPacket.id;
					confirm.type = 8;
					confirm.address = "G:" + groupId;
					sendPacket(confirm, appContext);
					if (this.callback != null)
						this.callback.removeListener(message);
				}

				// The body is "LEFT_GROUP!groupId!memberId". It is acknowledged in every case, but
				// when the member who left is this account nothing else changes.
				if (currentPacket.body.contains("LEFT_GROUP!")) {
					String parts[] = currentPacket.body.split("!");
					String oldMemberId = parts[2];
					String groupId = parts[1];
					OutgoingMessage confirm = new OutgoingMessage();
					confirm.id = currentPacket.id;
					confirm.type = 8;
					confirm.address = "G:" + groupId;
					sendPacket(confirm, appContext);
					if (oldMemberId
							.equals(UserSession.getInstance(ChatManager.appContext).accountId) == false) {
						ChatGroup g = ChatGroup.getOrCreate(ChatManager.appContext, groupId);
						g.removeMember(oldMemberId);
						db.updateGroup(g);
						GroupMemberCache.refreshGroup(ChatManager.appContext,
								groupId);
						message.fromId = "Event";
						message.groupId = groupId;
						message.toId = oldMemberId;
						message.createDateTime = currentPacket.dateTime;
						message.sticker = "LeftGroup";
						message.name = currentPacket.senderName;
						message.phone = currentPacket.senderPhone;
						message.body = Contact
								.findForMessage(ctx, oldMemberId, message)
								.getDisplayName() + " گروه رو ترک کرد";
						ChatListStore.addMessageChat(message,
								ChatManager.appContext);
						db.insertMessage(message);
						if (this.callback != null)
							this.callback.removeListener(message);
					}
				}
				// The body is "DELETED_FROM_GROUP!groupId!id1,id2", and one message object is
				// reused for each id. This account's own id deletes the group and its chat; any
				// other id is removed from the group and gets an event row.
				if (currentPacket.body.contains("DELETED_FROM_GROUP!")) {
					String parts[] = currentPacket.body.split("!");
					String idsString = parts[2];
					String[] ids = idsString.split(",");
					String groupId = parts[1];
					OutgoingMessage confirm = new OutgoingMessage();
					confirm.id = currentPacket.id;
					confirm.type = 8;
					confirm.address = "G:" + groupId;
					sendPacket(confirm, appContext);
					for (String oldMemberId : ids) {
						message.fromId = "Event";
						message.groupId = groupId;
						message.toId = oldMemberId;
						message.createDateTime = currentPacket.dateTime;
						message.name = currentPacket.senderName;
						message.phone = currentPacket.senderPhone;
						message.sticker = "DeletedFromGroup";
						message.body = Contact
								.findForMessage(ctx, oldMemberId, message)
								.getDisplayName() + " از گروه حذف شد";
						if (oldMemberId.equals(UserSession
								.getInstance(ChatManager.appContext).accountId + "")) {
							db.deleteGroup(groupId);
							ChatItem chat = new ChatItem();
							chat.contactId = groupId;
							chat.isGroup = true;
							ChatListStore.removeChat(chat,
									ChatManager.appContext);
							if (this.callback != null) {
								this.callback.removeListener(message);
							}
						} else {
							ChatGroup g = ChatGroup.getOrCreate(ChatManager.appContext, groupId);
							g.removeMember(oldMemberId);
							db.updateGroup(g);
							GroupMemberCache.refreshGroup(ChatManager.appContext,
									groupId);
							ChatListStore.addMessageChat(message,
									ChatManager.appContext);
							db.insertMessage(message);
							if (this.callback != null)
								this.callback.removeListener(message);
						}
					}
				}
				// The sender, taken from the packet, is removed from the group's admin list and
				// the change is acknowledged to the group.
				if (this.currentPacket.body.contains("REMOVE_PENDING!")) {
					message = new Message2(this.currentPacket);
					String from = message.fromId;
					String groupId = message.groupId;
					ChatGroup g = ChatGroup.getOrCreate(ChatManager.appContext, groupId);
					g.removeAdmin(from);
					db.updateGroup(g);
					OutgoingMessage confirm = new OutgoingMessage();
					confirm.id = currentPacket.id;
					confirm.type = 8;
					confirm.address = "G:" + groupId;
					sendPacket(confirm, appContext);
				}
				// The body is "SET_GROUP_INFO!groupId!members", and the first id in the member
				// list is taken as admin: "5,8,9" gives admin "5". parseMembers receives the list
				// joined to the creation time with ":".
				if (currentPacket.body.contains("SET_GROUP_INFO!")) {
					String parts[] = currentPacket.body.split("!");
					String groupId = parts[1];
					String grouMembers = parts[2];
					String groupName = currentPacket.info;
					String createDatetime = currentPacket.createDateTime;
					String parts1[] = grouMembers.split(",");
					String adminId = parts1[0];
					ChatGroup group = ChatGroup.getOrCreate(ChatManager.appContext, groupId);
					group.name = groupName;
					group.groupId = groupId;
					group.adminAccountId = adminId;
					group.parseMembers(grouMembers + ":"
							+ createDatetime);
					// Set again after parseMembers, so the first listed id is the admin whatever
					// parseMembers assigned.
					group.adminAccountId = adminId;
					group.state = GroupState.normal;
					db.updateGroup(group);
					GroupMemberCache.refreshGroup(ChatManager.appContext,
							groupId);
				}
				if (currentPacket.body.contains("CHANGED_GROUP_NAME!")) {
					String parts[] = currentPacket.body.split("!");
					String groupId = parts[1];
					String groupName = currentPacket.info;
					// The id of whoever changed the name is the third ":" field of the address.
					String byId = currentPacket.address.split(":")[2];
					ChatGroup g = ChatGroup.getOrCreate(ChatManager.appContext, groupId);
					g.name = groupName;
					g.groupId = groupId;
					db.updateGroup(g);
					message.fromId = "Event";
					message.groupId = groupId;
					message.toId = "";
					message.createDateTime = currentPacket.dateTime;
					message.name = currentPacket.senderName;
					message.phone = currentPacket.senderPhone;
					message.sticker = "GroupNameChanged";
					message.body = Contact
							.findForMessage(ChatManager.appContext, byId, message)
							.getDisplayName()
							+ " "
							+ "نام گروه را تغییر داد";
					ChatListStore.addMessageChat(message,
							ChatManager.appContext);
					db.insertMessage(message);
					ChatManager.notifyText(message.body, message.getChatKey(),
							ChatManager.appContext);
					OutgoingMessage confirm = new OutgoingMessage();
					confirm.id = currentPacket.id;
					confirm.type = 8;
					confirm.address = "G:" + g.groupId;
					sendPacket(confirm, appContext);
					if (this.callback != null)
						this.callback.removeListener(message);
				}
				// Applies the synced contact list and then runs DelayedCleanupTask.
				if (currentPacket.info.contains("SYNCED_CONTACTS")) {
					Contact.syncContacts(currentPacket.body, ChatManager.appContext);
					DelayedCleanupTask delayedCleanupTask = new DelayedCleanupTask(
							this);
					delayedCleanupTask.execute(new String[0]);
					if (this.callback != null)
						this.callback.onOpened();
				}
				// Applies the synced profile images and then runs DelayedSyncTask.
				if (currentPacket.info.contains("SYNCED_PROFILE_IMAGES")) {
					Contact.syncProfileImages(currentPacket.body, ChatManager.appContext);
					DelayedSyncTask delayedSyncTask = new DelayedSyncTask(this);
					delayedSyncTask.execute(new String[0]);
					if (this.callback != null)
						this.callback.onClosed();
				}
				// Passes the group list to broadcast receivers with a "PM:" prefix and then sets
				// "HasSynced", which is what lets startIfSynced connect from then on.
				if (currentPacket.info.contains("SYNCED_GROUPS")) {
					broadcastIntent.putExtra("message", "PM:"
							+ currentPacket.body);
					appContext.sendBroadcast(broadcastIntent);
					if (this.callback != null)
						this.callback.onConnectionLost();
					AppUtils.savePrefBoolean(ChatManager.appContext,
							"HasSynced", true);
				}
			}
		}
	}

	@Override
	public void onHeartbeatTimeout() {
		// A timeout during connecting is ignored. Otherwise the connection is torn down and
		// startIfSynced builds a fresh instance before the inherited handler runs.
		if (ChatManager.instance.connectionState != ConnectionState.isConnecting) {
			onReceiveEnd();
			disconnect();
			timer.cancel();
			instance = null;
			ChatManager.startIfSynced(ChatManager.appContext);
			super.onHeartbeatTimeout();
		}
	}

	/**
	 * Sends the login packet for each new connection.
	 */
	@Override
	public void startHeartbeat() {
		// The login body is "LOGIN!sessionId!accountId!versionCode", for example
		// "LOGIN!s1!15!120". It is serialized, Base64-encoded, followed by a comma, and written
		// with writeBytes rather than through the sendPacket queue.
		ChatManager.loginPacket = new OutgoingMessage();
		String sessionId = UserSession.getInstance(
				ChatManager.appContext).sessionId;
		// get version code
		int running = 0;
		try {
			running = ChatManager.appContext.getPackageManager()
					.getPackageInfo(ChatManager.appContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e2) {
			// If the version lookup fails, running stays 0 and login still goes out.
			e2.printStackTrace();
		}
		ChatManager.loginPacket.body = "LOGIN!" + sessionId + "!"
				+ UserSession.getInstance(ChatManager.appContext).accountId + "!"
				+ running;
		ChatManager.loginPacket.type = 5;
		try {
			String res = AppUtils.encodeBase64(ChatManager.loginPacket.serialize(), "");
			String temp = res + ",";
			this.writeBytes(temp.getBytes());
		} catch (Exception e1) {
			// A failure to send login is only printed, and the inherited heartbeat still starts.
			e1.printStackTrace();
		}
		super.startHeartbeat();
	}

	/**
	 * After setting the state it runs the static listener, then resends every stored message that
	 * is still in the sending state.
	 */
	public void onLogedIn() {
		this.connectionState = ConnectionState.logedIn;
		if (listener != null)
			listener.perform();
		ChatDatabase db = new ChatDatabase(
				ChatManager.appContext);
		for (Message2 ms : db.getSendingMessages()) {
			ms.send(ChatManager.appContext);
		}

	}

	@Override
	public void onReceiveEnd() {
		super.onReceiveEnd();
		// Empties the pendingPackets collection inherited from SocketClient. onHeartbeatTimeout
		// calls this method before it disconnects.
		pendingPackets.clear();
		super.onReceiveEnd();
	}

	/*
	 * The chat side of the status bar and of the open chat: one notification per chat (honouring the
	 * messenger settings and the chat's own mute), the chat on screen (ChatManager.lastSender), and the
	 * seen receipts sent when a one-to-one chat is opened.
	 */
	public static void notifyMessage(Message2 message, Context context) {
		String text = message.getDisplayText();
		// Group messages are prefixed with the group's title and " : ".
		if (message.groupId.equals("") == false)
			text = message.getTitle(context) + " : " + text;
		notifyText(text, message.getChatKey(), context);
	}

	/** Shows text in the notification of chatKey, unless that chat is open or muted or chat notifications are off. */
	public static void notifyText(String text, String chatKey, Context context) {
		AppSettings settings = AppSettings.getInstance(context);
		// A notification needs three things: the chat is not on screen, chat notifications are on
		// globally, and the chat's own settings allow them.
		if (chatKey.equals(ChatManager.lastSender) || !settings.chatNotifEnabled)
			return;
		ChatSettings chatSettings = new ChatSettings(chatKey);
		try {
			// A JSONException is printed, and the check below then uses whatever chatSettings
			// holds.
			chatSettings.load(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!chatSettings.notificationsEnabled)
			return;
		String name, imagePath;
		// Keys starting with "G:" name a group, and the group's description is used as the image
		// path. Any other key is looked up as a contact.
		if (chatKey.startsWith("G:")) {
			ChatGroup group = ChatGroup.getOrCreate(context, chatKey.substring(2));
			name = group.name;
			imagePath = group.description;
		} else {
			Contact contact = Contact.findByAddress(context, chatKey);
			name = contact.getDisplayName();
			imagePath = contact.getImagePath();
		}
		Intent intent = new Intent().setClassName(context, "com.taltadex.abrakchat.ChatActivity");
		intent.putExtra("OtherAddress", chatKey);
		intent.putExtra("OtherName", name);
		intent.putExtra("OtherImagePath", imagePath);
		intent.putExtra("FromOutside", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// chatKey.hashCode() is used both as the request code and, below, as the notification id.
		// With FLAG_UPDATE_CURRENT, a later message in the same chat replaces the earlier
		// notification and its extras. Keys with equal hash codes share one notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, chatKey.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.icon_notif)
				.setContentTitle(name).setContentText(text).setTicker(text).setContentIntent(pendingIntent)
				.setAutoCancel(true).setLights(0xff00ff00, 500, 2000);
		// Sound and vibration are added only when their messenger settings are on.
		int defaults = 0;
		if (settings.chatSoundEnabled)
			defaults |= Notification.DEFAULT_SOUND;
		if (settings.chatVibrateEnabled)
			defaults |= Notification.DEFAULT_VIBRATE;
		builder.setDefaults(defaults);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(chatKey.hashCode(), builder.getNotification());
	}

	/** The chat now on screen ("" for none): it gets no notifications, and its notification goes. */
	public static void setCurrentChat(String chatKey, Context context) {
		ChatManager.lastSender = chatKey;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification that notifyText posted under the same hash-code id.
		manager.cancel(chatKey.hashCode());
	}

	/** As setCurrentChat; a one-to-one chat also sends the seen receipts of its unseen messages. */
	public static void onChatOpened(String chatKey, Context context) {
		setCurrentChat(chatKey, context);
		// Seen receipts are sent only for "C:" keys and only while the seen setting is on.
		if (chatKey.startsWith("C:") && AppSettings.getInstance(context).chatSeenEnabled)
			sendSeen(chatKey, context);
	}

	/** Received rows keep state 0 until they are seen; then each gets a type-4 packet and state 4. */
	static void sendSeen(String chatKey, Context context) {
		// The key minus its two-character prefix is the peer id, for example "C:15" gives "15".
		String peer = chatKey.substring(2);
		ChatDatabase db = new ChatDatabase(context);
		String where = "fromId = ? AND groupId = ? AND state = ?";
		String[] args = { peer, "", "0" };
		Cursor c = db.database.query("messages", new String[] { "messageId" }, where, args, null, null, null);
		ContentValues v = new ContentValues();
		v.put("state", 4);
		// Each unseen row gets a type-4 packet, and then its own state is set to 4 by messageId,
		// so reopening the chat does not send it again.
		while (c.moveToNext()) {
			OutgoingMessage seen = new OutgoingMessage();
			seen.type = 4;
			seen.id = c.getLong(0);
			seen.address = chatKey;
			ChatManager.sendPacket(seen, context);
			db.database.update("messages", v, where + " AND messageId = ?",
					new String[] { peer, "", "0", String.valueOf(seen.id) });
		}
		c.close();
	}

	/** Starts the socket sync chain (contacts, then profile images, then groups); force sends the phone book again even after the first sync. */
	public static void sync(Context context, boolean force) {
		// Contacts are synced on forced or first runs; otherwise only profile images are synced.
		if (force || !AppUtils.getPrefBoolean(context, "HasSynced", false))
			Contact.syncContacts(context);
		else
			Contact.syncProfileImages(context);
	}
}
