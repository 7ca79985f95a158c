/*
 * Lists the followed contacts read from ChatDatabase, sorted by name, and lets the host filter
 * them through Search. allContacts keeps the full sorted set, while displayedList is what the
 * ContactAdapter shows, so each search rebuilds displayedList from allContacts. The static
 * refreshRequested flag, set by requestRefresh or checkAccess, makes the next onResume reload from
 * the database. A LoadFollowersTask starts whenever the static loadStarted flag is false.
 * sendOnlineStatus sends every contact's id in one packet, throttled by the minute of the hour.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltadex.chat.ContactAdapter;
import com.taltadex.classes.Contact;
import com.taltadex.classes.ContactNameComparator;
import com.taltadex.classes.OutgoingMessage;
import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.TaskExecutor;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactListFragment extends Fragment
{
	Context context;
	ListView listView;
	TextView letterView;
	ContactAdapter adapter;
	/**
	 * The adapter is built on this very list object, so it must be changed in place and never
	 * reassigned.
	 */
	public List<Contact> displayedList = new ArrayList();
	/**
	 * Static, so a request made while no fragment exists is still seen by the next onResume.
	 */
	public static boolean refreshRequested = false;
	static boolean loadStarted = false;
	public List allContacts = new ArrayList();
	int selectedIndex = 0;
	/**
	 * Holds the lastActive value of the final contact in database order, or 0 when there are none.
	 */
	long lastTimestamp = 0;
	/**
	 * Static minute of the hour (0 to 59) of the last status send; 0 turns the throttle check off.
	 */
	private static int lastStatusMinute = 0;
	View addContactView;

	public static void requestRefresh()
	{
		refreshRequested = true;
	}

	private void setupList()
	{
		adapter = new ContactAdapter(context,0,0,displayedList);
		adapter.setEnabled(false);
		listView.setAdapter(adapter);
		letterView.setVisibility(View.INVISIBLE);

		int textColor = context.getResources().getColor(R.color.lightBlueColor);
		letterView.setTextColor(textColor);

		 listView.setOnScrollListener(new ContactScrollListener(this));
	}

	public static void checkAccess(int userId, Context context)
	{
		ChatDatabase database = new ChatDatabase(context);

		// A true deletion result sets the flag; a false result leaves any pending request as it
		// is.
		if (database.deletePersonByUserId(userId))
			refreshRequested = true;
	}

	/**
	 * Returns at once if displayedList already has entries, so any caller that wants a reload must
	 * clear both lists first, as onResume does.
	 */
	private void loadContacts(Context context)
	{
		if(displayedList.size() > 0)
		{
			return;
		}

		displayedList.clear();

		ChatDatabase database = new ChatDatabase(context);
		Contact[] contacts = database.getFollowedPeople();

		displayedList.clear();
		allContacts.clear();

		if(contacts.length > 0)
		{
			for(int i = 0; i < contacts.length; i++)
			{
				Contact person = contacts[i];
				displayedList.add(person);
			}

			// Read before sorting, so this is the last contact in the order getFollowedPeople
			// returned, not the last by name.
			Contact person = (Contact) displayedList.get(displayedList.size()-1);
			lastTimestamp = person.lastActive;
		}
		else
			lastTimestamp = 0;

		// Sorting happens before the copy, so allContacts and displayedList both start in name
		// order.
		Collections.sort(displayedList, new ContactNameComparator());
		allContacts.addAll(displayedList);
		// Called only after allContacts is filled, because sendOnlineStatus returns early on an
		// empty list.
		sendOnlineStatus();

		adapter.notifyDataSetChanged();
	}

	private void hideAddContactButton(View v)
	{
		addContactView= v.findViewById(R.id.add_contact);

			addContactView.setVisibility(View.GONE);
	}

	public void sendOnlineStatus()
	{
		if(allContacts.size() == 0)
			return;

		Time now = new Time();
		now.setToNow();

		int minute = now.minute;
		//check number of Minutes from last ONLINE_STATUS
		if(lastStatusMinute !=0 && Math.abs(minute - lastStatusMinute) < 5)
			return;
		lastStatusMinute = minute;
		String ids = "";

		for (Contact contact : (List<Contact>)allContacts)
		{
			ids += contact.userId + ",";
		}

		// The size check above ensures at least one id, so a trailing comma is there to drop:
		// "5,8,13," becomes "5,8,13".
		ids = ids.substring(0, ids.length() - 1);

		OutgoingMessage message = new OutgoingMessage();
		message.type = 5;
		message.text = "ONLINE_STATUS!" + ids;

		ChatManager.sendPacket(message,context);
	}

	/**
	 * Matches name or username ignoring case, and phone by plain containment. An empty string
	 * matches every contact. Nothing happens until setupList has built the adapter, and name,
	 * username and phone must be non-null.
	 */
	public void Search(String searchedValue)
	{
		if(adapter!=null)
		{
			displayedList.clear();
			for (Contact contact : (List<Contact>)allContacts)
			{
				if(contact.name.toLowerCase().contains(searchedValue.toLowerCase()) || contact.username.toLowerCase().contains(searchedValue.toLowerCase())
						|| contact.name.contains(searchedValue)|| contact.username.contains(searchedValue)|| contact.phone.contains(searchedValue) )
					displayedList.add(contact);
			}

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = getActivity();

		View v = inflater.inflate(R.layout.activity_main_abraks,container,false);
		listView = (ListView) v.findViewById(R.id.lv);
		letterView = (TextView) v.findViewById(R.id.letter);
		letterView.setTypeface(FontManager.getTypeface(context));

		// setupList must run before loadContacts, which calls notifyDataSetChanged on the adapter
		// created here.
		setupList();

		hideAddContactButton(v);
		loadContacts(context);

		if(!loadStarted)
		{
			TaskExecutor.execute(new LoadFollowersTask(this));
		}

		return v;
	}

	@Override
	public void onInflate(Activity activity,AttributeSet attrs,Bundle savedInstanceState)
	{
		// The adapter is null if this runs before onCreateView.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		super.onInflate(activity,attrs,savedInstanceState);
	}

	@Override
	public void onResume()
	{
		if (refreshRequested)
		{
			// Both lists are cleared because loadContacts returns early while displayedList has
			// entries.
			allContacts.clear();
			displayedList.clear();
			loadContacts(context);

			if(!loadStarted)
			{
				TaskExecutor.execute(new LoadFollowersTask(this));
			}

			// The flag is reset only after the reload, so a request made during it is lost.
			refreshRequested = false;
		}

		adapter.notifyDataSetChanged();
		// Called on every resume; the minute check inside limits how often a packet is actually
		// sent.
		sendOnlineStatus();
		super.onResume();
	}

	public void refreshList()
	{
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}


}
