/*
 * Pages the followed list from the server into ContactListFragment. Each run fetches entries after
 * fragment.lastTimestamp, adds them to displayedList and the database, and moves lastTimestamp to
 * the last entry's timestamp. A page of 1000 or more starts another task, so pages chain until a
 * shorter one arrives, which also sets the LoadingFollowersFinished preference. The static
 * loadStarted flag is set true before each fetch.
 */
package com.taltadex.abrakchat;

import android.os.AsyncTask;

import com.taltadex.classes.Contact;
import com.taltadex.classes.ContactNameComparator;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatApi;
import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.TaskExecutor;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadFollowersTask extends AsyncTask<String, String, String>
{
	final ContactListFragment fragment;
	LoadFollowersTask(ContactListFragment clf)
	{
		fragment = clf;
	}
	@Override
	protected String doInBackground(String... arg0)
	{
		return fetchFollowers(arg0);
	}
	protected String fetchFollowers(String... parms)
	{
		return ChatApi.getFollowed(fragment.context, fragment.lastTimestamp);
	}
	@Override
	protected void onPostExecute(String jsonString)
	{
		showFollowers(jsonString);
	}
	protected void showFollowers(String jsonString)
	{
		ContactListFragment.loadStarted = false;
		try
		{
			ChatDatabase db = new ChatDatabase(fragment.context);
			JSONArray jArray = new JSONArray(jsonString);
			// selectedIndex holds this page's entry count: for example 1000 chains another page,
			// while 250 ends the paging.
			fragment.selectedIndex = jArray.length();
			for(int i = 0; i < jArray.length(); i++)
			{
				JSONObject obj = jArray.getJSONObject(i);
				Contact contact = new Contact(obj, 1);
				contact.displayName = contact.name;
				fragment.displayedList.add(contact);
				fragment.lastTimestamp = contact.timestamp;
				db.upsertPerson(contact);
			}
			if(fragment.selectedIndex < 1000)
			{
				AppUtils.savePrefBoolean(fragment.context, "LoadingFollowersFinished", true);
				ContactListFragment.loadStarted = false;
			}
		}
		catch(Exception e)
		{
			// After a parse error selectedIndex is reset to 0, so no further page is fetched below.
			fragment.selectedIndex = 0;
			e.printStackTrace();
		}
		// A page of 1000 or more means there may be more; load the next page
		if(fragment.selectedIndex >= 1000)
		{
			TaskExecutor.execute(new LoadFollowersTask(fragment));
		}
		else
		{
			ContactListFragment.loadStarted = false;
		}
		// The whole list gathered so far is sorted and copied into allContacts after every page,
		// so the adapter shows partial results while later pages are still loading.
		Collections.sort(fragment.displayedList, new ContactNameComparator());
		fragment.allContacts.clear();
		fragment.allContacts.addAll(fragment.displayedList);
		fragment.adapter.notifyDataSetChanged();
		super.onPostExecute(jsonString);
	}
	@Override
	protected void onPreExecute()
	{
		ContactListFragment.loadStarted = true;
		super.onPreExecute();
	}
}
