package com.taltadex.classes;

import android.content.Context;

import com.taltadex.managers.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * One socket packet, both ways. SocketClient frames it (Base64 of the UTF-8 text followed by ","; the
 * server's "#" keep-alives are dropped); inside the Base64 the packet is one form-encoded line:
 *
 *   type=0&id=12&address=C%3A34&body=...&info=...&mediaPath=...&sticker=...&location=...
 *   &destroyTime=0&createDateTime=...&name=...&phone=...&linkFlag=0
 *
 * Each key is written once, its value URL-encoded in UTF-8; a missing key reads as "" or 0, and an
 * unknown one is ignored. address is the chat key: "C:<peer>" or "G:<group>" going out, "C:<from>"
 * or "G:<group>:<from>" coming in. Callers name one field under several names (id / messageId,
 * address / chatKey / target, body / data / text / payload / command, ...): serialize writes the
 * one that was set (command before payload: HamnavaManager sets both, the command and the file the
 * peer already has from the invite), and parsing fills all of them.
 */
public class OutgoingMessage {
	public int type = 0;
	public int packetType = 0;
	public long id = 0;
	public long messageId = 0;
	public String address = "";
	public String chatKey = "";
	public String target = "";
	public String body = "";
	public String data = "";
	public String text = "";
	public String payload = "";
	public String command = "";
	public String info = "";
	public String mediaPath = "";
	public String imagePath = "";
	public String sticker = "";
	public String location = "";
	public int destroyTime = 0;
	public String createDateTime = "";
	public String dateTime = "";
	public String name = "";
	public String senderName = "";
	public String phone = "";
	public String senderPhone = "";
	public int linkFlag = 0;

	public OutgoingMessage() {
	}

	/** A packet with the next id of the shared "MessageId" counter, the one Message2 ids come from. */
	public OutgoingMessage(Context context) {
		id = AppUtils.getPrefInt(context, "MessageId", 1);
		AppUtils.savePrefInt(context, "MessageId", (int) id + 1);
	}

	/** Parses one packet as serialize writes it. */
	public OutgoingMessage(String raw) {
		for (String pair : raw.trim().split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0)
				continue;
			String key = pair.substring(0, eq);
			String value = decode(pair.substring(eq + 1));
			if (key.equals("type"))
				type = packetType = Integer.parseInt(value);
			else if (key.equals("id"))
				id = messageId = Long.parseLong(value);
			else if (key.equals("address"))
				address = chatKey = target = value;
			else if (key.equals("body"))
				body = data = text = payload = command = value;
			else if (key.equals("info"))
				info = value;
			else if (key.equals("mediaPath"))
				mediaPath = imagePath = value;
			else if (key.equals("sticker"))
				sticker = value;
			else if (key.equals("location"))
				location = value;
			else if (key.equals("destroyTime"))
				destroyTime = Integer.parseInt(value);
			else if (key.equals("createDateTime"))
				createDateTime = dateTime = value;
			else if (key.equals("name"))
				name = senderName = value;
			else if (key.equals("phone"))
				phone = senderPhone = value;
			else if (key.equals("linkFlag"))
				linkFlag = Integer.parseInt(value);
		}
	}

	public String serialize() {
		return "type=" + (type != 0 ? type : packetType)
				+ "&id=" + (id != 0 ? id : messageId)
				+ "&address=" + encode(address, chatKey, target)
				+ "&body=" + encode(body, data, text, command, payload)
				+ "&info=" + encode(info)
				+ "&mediaPath=" + encode(mediaPath, imagePath)
				+ "&sticker=" + encode(sticker)
				+ "&location=" + encode(location)
				+ "&destroyTime=" + destroyTime
				+ "&createDateTime=" + encode(createDateTime, dateTime)
				+ "&name=" + encode(name, senderName)
				+ "&phone=" + encode(phone, senderPhone)
				+ "&linkFlag=" + linkFlag;
	}

	/** The chat this packet belongs to: "C:<peer>" or "G:<group>" (the sender of a group packet cut off). */
	public String getSender() {
		String[] parts = address.split(":");
		if (parts.length > 2)
			return parts[0] + ":" + parts[1];
		return address;
	}

	/** The first of the names that was set, URL-encoded. */
	private static String encode(String... names) {
		String value = "";
		for (String name : names)
			if (name != null && !name.equals("")) {
				value = name;
				break;
			}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
