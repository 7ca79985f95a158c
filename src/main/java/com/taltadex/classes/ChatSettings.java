package com.taltadex.classes;

import android.content.Context;

import com.taltadex.managers.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings of one chat (key "C:<id>" or "G:<id>"): its background, whether it notifies, and the
 * group members whose messages are hidden. Kept as JSON in the preference "ChatSettings_<key>".
 */
public class ChatSettings {
	public String chatKey;
	public String backgroundPath = "";
	public boolean notificationsEnabled = true;
	private List<String> hidden = new ArrayList<String>();

	public ChatSettings(String chatKey) {
		this.chatKey = chatKey;
	}

	/** Returns this, filled from what Save stored (defaults when nothing is stored). */
	public ChatSettings load(Context context) throws JSONException {
		String stored = AppUtils.getPrefString(context, "ChatSettings_" + chatKey, "");
		if (stored.equals(""))
			return this;
		JSONObject o = new JSONObject(stored);
		backgroundPath = o.getString("backgroundPath");
		notificationsEnabled = o.getBoolean("notificationsEnabled");
		JSONArray ids = o.getJSONArray("hidden");
		hidden.clear();
		for (int i = 0; i < ids.length(); i++)
			hidden.add(ids.getString(i));
		return this;
	}

	public void Save(Context context) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("backgroundPath", backgroundPath);
		o.put("notificationsEnabled", notificationsEnabled);
		o.put("hidden", new JSONArray(hidden));
		AppUtils.savePrefString(context, "ChatSettings_" + chatKey, o.toString());
	}

	public boolean isIgnored(String userId) {
		return hidden.contains(userId);
	}

	public boolean isHidden(int userId) {
		return isIgnored(String.valueOf(userId));
	}

	public void addHidden(int userId) {
		if (!isHidden(userId))
			hidden.add(String.valueOf(userId));
	}

	public void removeHidden(int userId) {
		hidden.remove(String.valueOf(userId));
	}
}
