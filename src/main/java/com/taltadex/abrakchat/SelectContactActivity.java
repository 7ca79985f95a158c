/*
 * Lets the user pick contacts: several at a time, or a single one when the MultiSelect extra is
 * false. onCreate reads the extras, loads the current conversation's participants as candidates
 * and marks them selected. initViews then attaches contactAdapter to the filtered list, gives it
 * the candidates, and starts LoadContactsTask2 on TaskExecutor. Search rebuilds filtered from
 * contacts, while addContact and removeContact keep the selected strip and the done button in
 * step. Done returns the chosen ids as one comma-separated string in the Selected result extra.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltadex.chat.StarredContactsAdapter;
import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.Contact;
import com.taltadex.classes.HorizontalListView;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.TaskExecutor;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.lanneto.abrak.R;
import com.lanneto.classes.DimensUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectContactActivity extends Activity {

	/**
	 * Source list for Search: each contact here whose name, display name or number matches the
	 * query is copied into filtered.
	 */
	public List<Contact> contacts = new ArrayList();
	/**
	 * Backing list of contactAdapter, which is built on this same list object, so Search clears
	 * and refills it in place instead of replacing it; a new list would leave the adapter showing
	 * the old one.
	 */
	public List filtered = new ArrayList();
	StarredContactsAdapter contactAdapter;
	ListView contactList;
	ContactAdapter selectedAdapter;
	HorizontalListView selectedList;
	EditText searchInput;
	String address = "", peerId = "";
	boolean isGroup = false;
	View doneButton;
	Context context;
	TextView letterView;
	boolean multiSelect = true;
	View loadingWing, loadingBackground, abrakLoading, headerView, searchBarView,
	searchBackView, searchView;
	
	/**
	 * Participants of the conversation named by the Address extra: one contact for a direct chat,
	 * every member for a group. Passed to contactAdapter, and compared with selected's size in
	 * removeContact.
	 */
	List candidates = new ArrayList();
	/**
	 * Contacts shown in the horizontal strip, newest first because addContact inserts at index 0;
	 * it starts as a copy of candidates.
	 */
	List<Contact> selected = new ArrayList();

	// slides the done button back into place
	private void showDoneButton() {
		doneButton.setVisibility(View.VISIBLE);
		ViewPropertyAnimator.animate(doneButton).translationY(0).
		setInterpolator(new OvershootInterpolator(2)).setDuration(450).start();
	}

	// slides the done button out of view
	private void hideDoneButton() {
		// Uses the same 80dp offset as the starting position set in initViews, so hiding returns
		// the button to where it began.
		ViewPropertyAnimator.animate(doneButton).translationY(AppUtils.dpToPx(80)).setDuration(250).start();
	}

	public void Back(View v) {
		finish();
	}

	public void CloseSearchBar(View v) {
		// When the search is already closed, the keyboard hide and the list reset below are
		// skipped.
		if (searchBackView.getVisibility() == View.GONE)
			return;

		searchInput.setVisibility(View.GONE);
		searchBackView.setVisibility(View.GONE);
		headerView.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		// An empty query matches every contact, because contains("") is true, so this restores the
		// full list.
		Search("");
	}

	public void Done(View v) {
		// Ids come from the adapter's own selection, not from the selected field.
		List conts = contactAdapter.getSelectedContacts();
		if (conts.size() == 0)
			return;

		String result = "";
		for (Contact c : (List<Contact>) conts) {
			result += c.id + ",";
		}
		// The size check above guarantees at least one id, so dropping the last character removes
		// exactly the trailing comma; ids 5 and 9 give "5,9".
		result = result.substring(0, result.length() - 1);
		setResult(RESULT_OK);
		Intent intent = new Intent();
		intent.putExtra("Selected", result);
		// Passes the caller's Data extra back unchanged with the result; it is read with getInt,
		// so it must have been stored as an int.
		if (getIntent().hasExtra("Data"))
			intent.putExtra("Data", getIntent().getExtras().getInt("Data"));

		setResult(RESULT_OK, intent);
		finish();
	}

	public void OpenSearchBar(View v) {
		searchInput.setVisibility(View.VISIBLE);
		searchBackView.setVisibility(View.VISIBLE);
		headerView.setVisibility(View.GONE);
		searchInput.setText("");
		// ShowKeyboardRunnable2 runs 250 ms later, after the search input has been made visible.
		new Handler().postDelayed(new ShowKeyboardRunnable2(SelectContactActivity.this), 250);
	}

	public void Search(String text) {
		// Before initViews creates the adapter there is nothing to refresh, so the call is
		// ignored.
		if (contactAdapter == null)
			return;

		filtered.clear();
		for (Contact c : (List<Contact>) contacts) {
			// A contact matches when the text appears, ignoring case, in its name or display name,
			// or appears in its number; "ali" matches the name "Ali". name, displayName and number
			// must all be non-null.
			if (c.name.toLowerCase().contains(text.toLowerCase())
					|| c.displayName.toLowerCase().contains(text.toLowerCase())
					|| c.name.contains(text) || c.displayName.contains(text) || c.number.contains(text)) {
				filtered.add(c);
			}
		}
		contactAdapter.notifyDataSetChanged();
	}

	void initViews() {
		contactList = (ListView) findViewById(R.id.lv);
		selectedList = (HorizontalListView) findViewById(R.id.lv_h);
		doneButton = findViewById(R.id.done_btn);
		loadingWing = findViewById(R.id.loading_wing);
		loadingBackground = findViewById(R.id.loading_bg);
		abrakLoading = findViewById(R.id.abrak_loading);

		initSearchBar();

		// Stays hidden until addContact reaches two selected entries.
		doneButton.setVisibility(View.GONE);
		
		// start the done button moved out of view
		ViewHelper.setTranslationY(doneButton, AppUtils.dpToPx(80));

		letterView = (TextView) findViewById(R.id.letter);
		letterView.setTypeface(FontManager.getTypeface(context));
		((TextView) findViewById(R.id.tv_title)).setTypeface(FontManager
				.getTypeface(context));
		((TextView) findViewById(R.id.done_text)).setTypeface(FontManager
				.getTypeface(context));

		if (multiSelect) {
			((TextView) findViewById(R.id.tv_title)).setText("\u0627\u06cc\u062c\u0627\u062f \u06af\u0631\u0648\u0647");
		}

		// Loading runs on TaskExecutor while the adapter below is attached to the still-empty
		// filtered list.
		TaskExecutor.execute(new LoadContactsTask2(SelectContactActivity.this));

		contactAdapter = new StarredContactsAdapter(context, 0, 0, filtered);
		contactAdapter.setSelectionMode(true);
		contactAdapter.setShowHeader(true);
		contactAdapter.setFilteredContacts(candidates);
		contactAdapter.setShowTitle(true);

		contactList.setAdapter(contactAdapter);

		letterView.setVisibility(View.INVISIBLE);
		contactList.setOnScrollListener(new ContactScrollListener2(
				SelectContactActivity.this));

		selectedAdapter = new ContactAdapter(this, context, 0, 0, selected);
		selectedList.setAdapter(selectedAdapter);
	}

	public boolean addContact(Contact c) {
		// ChatGroup.maxGroupSize caps the total, preloaded candidates included; at the cap nothing
		// is added and the limit dialog is shown.
		if (selected.size() >= ChatGroup.maxGroupSize) {
			showLimitDialog();
			return false;
		}

		selected.add(0, c);
		
		// In single-selection mode the first pick ends the activity through Done, and false is
		// returned after the contact has already been added.
		if(!multiSelect){
			Done(null);
			return false;
		}

		// The done button appears from the second selected entry on; with one preloaded
		// direct-chat contact, the first added contact makes two and shows it.
		if (selected.size() > 1)
			showDoneButton();

		selectedList.setVisibility(View.VISIBLE);

		contactAdapter.notifyDataSetChanged();
		selectedAdapter.notifyDataSetChanged();
		return true;
	}

	public void showLoading() {
		DimensUtils.setChildrenVisibility(abrakLoading, View.VISIBLE);

		Animation a = AnimationUtils.loadAnimation(context,
				R.anim.loading_rotate_slow);
		loadingWing.startAnimation(a);
		contactList.setVisibility(View.GONE);
	}

	public void removeContact(Contact c) {
		selected.remove(c);
		selectedAdapter.notifyDataSetChanged();
		contactAdapter.notifyDataSetChanged();

		// The strip is hidden once the selection has shrunk back to the size of the preloaded
		// candidates.
		if (selected.size() == candidates.size())
			selectedList.setVisibility(View.GONE);

		// Mirrors addContact: at one entry or fewer the done button slides away.
		if (selected.size() <= 1)
			hideDoneButton();
	}

	public void hideLoading() {
		DimensUtils.setChildrenVisibility(abrakLoading, View.GONE);

		loadingWing.setAnimation(null);
		contactList.setVisibility(View.VISIBLE);
	}

	public void initSearchBar() {
		headerView = (View) findViewById(R.id.header);
		searchView = (View) findViewById(R.id.search);
		searchInput = (EditText) findViewById(R.id.tv_search);
		searchBarView = (View) findViewById(R.id.search_bar);
		searchBackView = (View) findViewById(R.id.search_back);

		ViewGroup.LayoutParams params = searchInput.getLayoutParams();
		// The search field is made the display width minus 80dp.
		params.width = getWindowManager().getDefaultDisplay().getWidth()
				- AppUtils.dpToPx(80);
		searchInput.setLayoutParams(params);

		searchInput.addTextChangedListener(new SearchTextWatcher(SelectContactActivity.this));
	}

	public void showLimitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The message embeds ChatGroup.maxGroupSize, so it follows any change to the cap.
		builder.setTitle("\u0627\u062e\u0637\u0627\u0631")
				.setMessage(
						"\u062a\u0639\u062f\u0627\u062f \u0627\u0639\u0636\u0627\u06cc \u06af\u0631\u0648\u0647 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 "
								+ ChatGroup.maxGroupSize + " \u0646\u0641\u0631 \u0628\u0627\u0634\u062f")
				.setPositiveButton("\u062a\u0627\u06cc\u06cc\u062f",
						new NoOpDialogClickListener(SelectContactActivity.this))
				.setCancelable(true).create().show();
	}

	@Override
	public void onBackPressed() {
		// While the search field is shown, Back closes the search and restores the full list
		// instead of leaving the activity.
		if (searchInput.getVisibility() == View.VISIBLE)
			CloseSearchBar(null);
		else {
			contactAdapter.getSelectedContacts();

			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_contact);
		super.onCreate(savedInstanceState);

		this.context = this;
		
		// multiSelect stays true when the extra is absent.
		if(getIntent().hasExtra("MultiSelect"))
			multiSelect = getIntent().getExtras().getBoolean("MultiSelect");

		if (getIntent().hasExtra("Address")) {
			address = getIntent().getExtras().getString("Address");
			// Address must hold a prefix and an id separated by a colon: "G:42" gives peerId "42"
			// and is read as a group, and any other prefix as a single contact. Without a colon,
			// index 1 does not exist and this throws.
			peerId = address.split(":")[1];
			if (address.startsWith("G:")) {
				isGroup = true;

				ChatGroup group = ChatGroup.getOrCreate(context, peerId);

				for (int i = 0; i < group.memberIds.size(); ++i) {
					candidates.add(Contact.load(context, (String) group.memberIds.get(i)));

				}

			} else {
				isGroup = false;
				candidates.add(Contact.load(context, peerId));
			}

			// Preselects the existing participants so they appear in the strip from the start.
			selected.addAll(candidates);
		}

		// Runs after candidates and selected are filled, because initViews hands both to the
		// adapters.
		initViews();

	}
}
