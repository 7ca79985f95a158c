/*
 * Keeps a static list of content items, each holding one tab's text and image fields, cached as
 * JSON in shared preferences under the tab id and refreshed from the server. ensureLoaded seeds
 * the list with tab 8 from the cache, then refreshAll starts a background ContentLoadTask for each
 * item. That task calls parse and Save when its response arrives, so an item's fields can change
 * after the call that started it has returned.
 */
package com.lanneto.classes;

import android.content.Context;

import com.lanneto.Managers.ServerUrls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentItem {
	public static List instances;
	private JSONObject json;
	public int tabId;
	public String title;
	public String shortDescription;
	public String longDescription;
	public String iconPath;
	public String backgroundImagePath;

	static {
		instances = new ArrayList();
	}

	public ContentItem() {
		json = null;
		tabId = 1;
		title = "";
		shortDescription = "";
		longDescription = "";
		iconPath = "";
		backgroundImagePath = "";
	}

	/**
	 * A linear scan returns the first item with the id, or null if none matches; context is not
	 * used.
	 */
	public static ContentItem findById(int tabId, Context context) {
		ContentItem instance;
		Iterator iterator;
		instance = null;
		iterator = instances.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ContentItem founded = (ContentItem) iterator.next();
			if (founded.tabId == tabId) {
				instance = founded;
				break;
			}
		} while (true);
		return instance;
	}

	public static void ensureLoaded(Context context) throws JSONException {
		// Any non-empty list counts as loaded, so only the first call adds tab 8 and starts the
		// fetches.
		if (instances.size() > 0)
			return;
		ContentItem ci = new ContentItem();
		ci.tabId = 8;
		ci.load(context);
		instances.add(ci);
		refreshAll(context);

	}

	void parse(JSONObject jsonobj) throws JSONException {
		json = jsonobj;
		title = json.getString("Title");
		shortDescription = json.getString("ShortDescription");
		longDescription = json.getString("LongDescription");
		iconPath = json.getString("IconPath");
		backgroundImagePath = json.getString("BackgroundImagePath");
		// The server URL is prefixed onto the parsed fields only, while json keeps the raw
		// relative values, so saving and reparsing the JSON does not add the prefix twice.
		iconPath = (new StringBuilder(String
				.valueOf(ServerUrls.fileServerUrl))).append(iconPath).toString();
		backgroundImagePath = (new StringBuilder(String
				.valueOf(ServerUrls.fileServerUrl))).append(backgroundImagePath)
				.toString();
	}

	public static void refreshAll(Context context) {
		ContentItem item;
		// The for loop's update clause calls fetch on each item right after the body assigns it.
		for (Iterator iterator = instances.iterator(); iterator.hasNext(); item
				.fetch(context))
			item = (ContentItem) iterator.next();

	}

	public void Save(Context context) {
		// The raw JSON is stored under the decimal tab id. json must already be set by load or
		// parse, because a new item starts with null.
		DimensUtils.saveString(context, (new StringBuilder(String
				.valueOf(tabId))).toString(), json.toString());
	}

	public void load(Context context) throws JSONException {
		String data = DimensUtils.loadString(context,
				(new StringBuilder(String.valueOf(tabId))).toString(), "");
		// A missing key returns the empty default, which leaves the constructor defaults in place.
		if (!data.equals("")) {
			json = new JSONObject(data);
			parse(json);
		}
	}

	public void fetch(Context context) {
		ContentLoadTask clt = new ContentLoadTask(this, context);
		String params[] = new String[1];
		params[0] = (new StringBuilder(String.valueOf(tabId))).toString();
		TaskExecutor.executeTaskWithParams(clt, (Object[]) params);
	}
}
