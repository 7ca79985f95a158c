/*
 * Shows a list of chat items that can be picked as a forwarding target, with a search bar that
 * filters it by name. onCreate first checks the user session. Signed-in users get the views built
 * and a ContactLoadTask started on TaskExecutor; everyone else is sent to the sign-in screen. The
 * full list lives in items while the adapter displays filteredItems, which Search rebuilds from
 * items on every query. The header and the search field swap visibility, and
 * showLoading/hideLoading swap the loading views with the list.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltadex.chat.ForwardAdapter;
import com.taltadex.classes.ChatItem;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.TaskExecutor;
import com.lanneto.abrak.PleaseSignInActivity;
import com.lanneto.abrak.R;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForwardActivity extends Activity {
	Context context;
	ListView listView;
	ForwardAdapter adapter;
	View headerView, searchButton, searchBar, searchBack;
	EditText searchEdit;
	View loadingWing, loadingBackground, abrakLoading;
	TextView letterView;

	/**
	 * items holds every loaded entry; filteredItems is the list handed to the adapter, and Search
	 * clears and refills it in place.
	 */
	List<ChatItem> items = new ArrayList(), filteredItems = new ArrayList();
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.lv);
		adapter = new ForwardAdapter(context, 0, 0, filteredItems);
		listView.setAdapter(adapter);

		loadingWing = findViewById(R.id.loading_wing);
		loadingBackground = findViewById(R.id.loading_bg);
		abrakLoading = findViewById(R.id.abrak_loading);
		
		((TextView) findViewById(R.id.tv_title)).setTypeface(FontManager.getTypeface(context));
		
		letterView = (TextView) findViewById(R.id.letter);
		letterView.setTypeface(FontManager.getTypeface(context));
		initSearchBar();
		letterView.setVisibility(View.INVISIBLE);
		
		listView.setOnScrollListener(new ForwardScrollListener(ForwardActivity.this));
		
		listView.setOnItemClickListener(new ForwardItemClickListener(ForwardActivity.this));
	
	}

	public void Back(View v) {
		finish();
	}
	public void CloseSearchBar(View view) {
		// Acts only while the search back button is showing, so a second call does nothing. It
		// hides the keyboard and runs Search(""), which matches every name and restores the full
		// list.
		if (searchBack.getVisibility() != View.GONE) {
			searchEdit.setVisibility(View.GONE);
			searchBack.setVisibility(View.GONE);
			headerView.setVisibility(View.VISIBLE);

			InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

			Search("");
		}
	}
	
	public void OpenSearchBar(View v) {
		searchEdit.setVisibility(View.VISIBLE);
		searchBack.setVisibility(View.VISIBLE);
		headerView.setVisibility(View.GONE);

		searchEdit.setText("");
		// The keyboard is requested through ShowKeyboardRunnable 250 ms later, after the edit
		// field has already been made visible.
		new Handler().postDelayed(new ShowKeyboardRunnable(ForwardActivity.this), 250);
	}
	
	public void Search(String s) {
		// adapter stays null when the user was not signed in, because initViews never ran; in that
		// case Search does nothing.
		if (adapter != null) {
			filteredItems.clear();
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				ChatItem c = (ChatItem) iterator.next();
				// Case-insensitive substring match on the trimmed name: the query "Ali" matches
				// "ali reza", and an empty query matches every item.
				if (c.getTrimmedName().toLowerCase().contains(s.toLowerCase()) || c.getTrimmedName().contains(s))
					filteredItems.add(c);

			}
			adapter.notifyDataSetChanged();
		}
	}
	
	public void showLoading() {
		PreferenceHelper.setChildrenVisibility(abrakLoading, View.VISIBLE);

		Animation rotate = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_slow);
		loadingWing.startAnimation(rotate);

		listView.setVisibility(View.GONE);
	}

	public void hideLoading() {
		PreferenceHelper.setChildrenVisibility(abrakLoading, View.GONE);
		loadingWing.setAnimation(null);

		listView.setVisibility(View.VISIBLE);
	}
	
	public void initSearchBar() {
		headerView = findViewById(R.id.header);
		searchButton = findViewById(R.id.search);

		searchEdit = (EditText) findViewById(R.id.tv_search);

		searchBar = findViewById(R.id.search_bar);
		searchBack = findViewById(R.id.search_back);

		ViewGroup.LayoutParams lp = searchEdit.getLayoutParams();
		// The field width is the display width minus 80 dp; on a 1080 px screen where dpToPx(80)
		// returns 240, the field is 840 px wide.
		lp.width = getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dpToPx(80);
		searchEdit.setLayoutParams(lp);

		searchEdit.addTextChangedListener(new SearchTextWatcher(ForwardActivity.this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forward);
		super.onCreate(savedInstanceState);
		context = this;
		
		// When not signed in, this opens the sign-in screen with these extras and finishes,
		// leaving the views unbuilt.
		if (!UserSession.getInstance(context).isSignedIn()) {
			Intent intent = new Intent(context, PleaseSignInActivity.class);
			intent.putExtra("Action", "Messenger");
			intent.putExtra("ExtraInfo", "-");
			startActivity(intent);
			finish();
		} else {
			initViews();
			// Runs after initViews, so the adapter and loading views already exist when the task
			// starts.
			TaskExecutor.execute(new ContactLoadTask(ForwardActivity.this));
		}
	}
}
