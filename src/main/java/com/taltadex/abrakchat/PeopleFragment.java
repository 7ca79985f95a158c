/*
 * Shows the user's contacts in a list with a floating section letter, a loading spinner, an invite
 * view for when there are no contacts, and a search. Contact.allContacts is the source, and the
 * fragment copies it into its own contacts list, which the StarredContactsAdapter reads. Every
 * refill must therefore be followed by notifyDataSetChanged. The list is set up only once the
 * "HasSynced" preference is true, either in onCreateView or later in onResume. LoadContactsTask
 * then fills the list and triggers the online-status request.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taltadex.chat.StarredContactsAdapter;
import com.taltadex.classes.Contact;
import com.taltadex.classes.OutgoingMessage;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.TaskExecutor;
import com.lanneto.abrak.ChatMainActivity;
import com.lanneto.abrak.R;
import com.lanneto.classes.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class PeopleFragment extends Fragment {

	/**
	 * Static, so the throttle holds across fragment instances. It holds the minute of the hour (0
	 * to 59) of the last online-status request, and 0 is read as none sent yet.
	 */
	private static int lastSyncMinute = 0;

	Context context;

	ListView listView;
	TextView letterView;
	View loadingView;
	View loadingWing;
	View loadingBackground;

	StarredContactsAdapter adapter;
	View inviteFriendView;
	/**
	 * The same object is shared with the adapter and with LoadContactsTask and is always cleared
	 * and refilled in place, never replaced, so the adapter keeps seeing it.
	 */
	public List contacts = new ArrayList();

	View addContactButton;

	/**
	 * Requires listView and letterView to be found already.
	 */
	private void initAdapter() {
		adapter = new StarredContactsAdapter(context, 0, 0, contacts);
		listView.setAdapter(adapter);
		letterView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(new LetterScrollListener(this));
	}

	private void bindAddContact(View view) {
		addContactButton = view.findViewById(R.id.add_contact);
		addContactButton.setOnClickListener(new AddContactClickListener(this));
	}

	public void showLoading() {
		PreferenceHelper.setChildrenVisibility(loadingView, View.VISIBLE);
		Animation loadingTransition = AnimationUtils.loadAnimation(context,
				R.anim.loading_rotate_slow);
		loadingWing.startAnimation(loadingTransition);
		// The list is hidden while the spinner rotates, and hideLoading reverses both.
		listView.setVisibility(View.GONE);
	}

	public void hideLoading() {
		PreferenceHelper.setChildrenVisibility(loadingView, View.GONE);
		loadingWing.setAnimation(null);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * The check uses the global contact count, not the filtered list, so a search with no hits
	 * still shows the list rather than the invite view.
	 */
	public void updateEmptyState() {
		if (Contact.allContacts.size() == 0) {
			PreferenceHelper.setChildrenVisibility(inviteFriendView, View.VISIBLE);
			PreferenceHelper.setChildrenVisibility(listView, View.GONE);
		} else {
			PreferenceHelper.setChildrenVisibility(inviteFriendView, View.GONE);
			PreferenceHelper.setChildrenVisibility(listView, View.VISIBLE);
		}
	}

	public void syncOnlineStatus() {
		if (Contact.allContacts.size() == 0) {
			return;
		}
		Time now = new Time();
		now.setToNow();
		int nowMinute = now.minute;
		// Sends only when the minutes of the hour differ by 5 or more. For example, with a last
		// value of 10, a current minute of 13 gives a difference of 3 and returns. A current
		// minute of 15 sends and stores 15.
		if (lastSyncMinute == 0
				|| Math.abs(nowMinute - lastSyncMinute) >= 5) {
			lastSyncMinute = nowMinute;
		} else {
			return;
		}
		// Ids are joined with commas. For example, ids 4 and 9 give "4,9," and the trim below
		// makes "4,9". The empty check above keeps that substring valid.
		String idList = "";
		for (Contact c : (List<Contact>) Contact.allContacts) {
			idList += c.id + ",";
		}
		// remove last character
		idList = idList.substring(0, idList.length() - 1);
		OutgoingMessage message = new OutgoingMessage();
		message.type = 5;
		// The packet carries the id list after a fixed prefix.
		message.data = "ONLINE_STATUS!" + idList;

		ChatManager.sendPacket(message, context);
	}

	/**
	 * Names and usernames match without regard to case, and the phone matches as typed. An empty
	 * string matches every contact. Before the adapter exists, nothing changes.
	 */
	public void Search(String string) {
		if (adapter != null) {
			contacts.clear();
			for (Contact c : (List<Contact>) Contact.allContacts) {
				if (c.fullName.toLowerCase().contains(string.toLowerCase())
						|| c.username.toLowerCase().contains(string.toLowerCase())
						|| c.fullName.contains(string)
						|| c.username.contains(string) || c.phone.contains(string)) {
					contacts.add(c);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context must be set before bindViews, which uses it for typefaces.
		context = getActivity();
		View view = inflater.inflate(R.layout.activity_main_people, container, false);
		bindViews(view);
		listView = (ListView) view.findViewById(R.id.lv);
		letterView = (TextView) view.findViewById(R.id.letter);
		letterView.setTypeface(FontManager.getTypeface(context));
		// Without the sync flag, no adapter, loader or add button is set up here, and onResume
		// repeats the check.
		if (AppUtils.getPrefBoolean(context, "HasSynced", false)) {
			TaskExecutor.execute(new LoadContactsTask(this));
			initAdapter();
			bindAddContact(view);
		} 
		return view;
	}

	@Override
	 public void onInflate(Activity activity,AttributeSet attrs,Bundle savedInstanceState) {
	  
	  adapter.notifyDataSetChanged();
	  super.onInflate(activity, attrs, savedInstanceState);
	 }
	
	public void bindViews(View view) {
		loadingWing = view.findViewById(R.id.loading_wing);
		loadingBackground = view.findViewById(R.id.loading_bg);
		loadingView = view.findViewById(R.id.abrak_loading);
		inviteFriendView = view.findViewById(R.id.invite_friend);
		((TextView)view.findViewById(R.id.tv_invite_friend0)).setTypeface(FontManager.getTypeface(context));
		Button tv_invite_friend1 = ((Button)view.findViewById(R.id.tv_invite_friend1));
		tv_invite_friend1.setTypeface(FontManager.getTypeface(context));
		tv_invite_friend1.setOnClickListener(new InviteClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppUtils.getPrefBoolean(context, "HasSynced", false)) {
			((ChatMainActivity) context).fragments.set(1, this);
			// A null adapter means onCreateView ran before syncing finished, so the setup happens
			// here on the view it returned.
			if (adapter == null) {
				TaskExecutor.execute(new LoadContactsTask(this));
				initAdapter();
				bindAddContact(getView());
			}
			adapter.notifyDataSetChanged();
			syncOnlineStatus();
		}
	}

	/**
	 * Refills from every contact and drops any search filter.
	 */
	public void reloadContacts() {
		contacts.clear();
		for (Contact c : (List<Contact>) Contact.allContacts) {
			contacts.add(c);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
