package com.lanneto.abrak;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.taltadex.abrakchat.ChatListFragment;
import com.taltadex.abrakchat.ContactListFragment;
import com.taltadex.abrakchat.CreateGroupActivity;
import com.taltadex.abrakchat.PeopleFragment;
import com.taltadex.abrakchat.SyncActivity;
import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.Contact;
import com.taltadex.managers.AbrakChatService;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatApi;
import com.taltadex.managers.ChatCallback;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.FontManager;
import com.lanneto.Managers.AbrakService;
import com.lanneto.classes.FeedActivity;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.SlideMode;
import com.lanneto.classes.UserSession;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * chat screen with three tabs held in a ViewPager
 */
public class ChatMainActivity extends FeedActivity {
	ChatPagerAdapter pagerAdapter;
	public List fragments;
	ViewPager viewPager;
	View headerView;
	View searchButton;
	EditText searchInput;
	View searchBar;
	View searchBack;
	View moreButton;
	public String[] tabTitles = new String[] { "گفت و گو", "مخاطبان",
			"دنبال شونده ها" };
	/**
	 * one view per tab, indexed like tabTitles and fragments
	 */
	View[] tabViews = new View[3];

	public static int unreadLimit = 100;
	TextView unreadCountView;
	public Handler mainHandler2 = new ChatRefreshHandler(this);
	TextView titleView;

	/**
	 * registers a new ChatEventHandler with ChatManager; onPause clears it through
	 * unregisterListener
	 */
	final void updateNotifCount() {
		ChatManager chatManager = ChatManager.getInstance();
		chatManager.setCallback(new ChatEventHandler(
				this));
	}

	private void unregisterListener() {
		ChatManager.getInstance().setCallback(null);
	}

	/**
	 * moreButton must be assigned here before CloseMore or OpenMore can run
	 */
	private void registerDataListener() {
		moreButton = findViewById(R.id.more);
	
			ViewHelper.setAlpha(moreButton,0);

	}

	public void SyncContact(View v) {
		Contact.syncContacts(context);
	}
	public void SyncProfileImages(View v) {
		Contact.syncProfileImages(context);
	}
	public void SyncGroups(View v) {
		ChatGroup.requestSync(context);
	}

	Handler countHandler = new FirstTabRefreshHandler(this);
	Handler dataHandler = new SecondTabRefreshHandler(this);
	Handler refreshHandler = new ThirdTabRefreshHandler(this);

	/**
	 * builds the three tab fragments; CloseSearchBar and onBackPressed rely on this order: 0
	 * chats, 1 people, 2 contacts
	 */
	private List unregisterDataListener() {
		List list = new ArrayList();
		list.add(new ChatListFragment());
		list.add(new PeopleFragment());
		list.add(new ContactListFragment());
		return list;
	}

	public void CloseMore(View v) {
		AppUtils.setChildrenVisibility(moreButton, View.GONE);
	}

	public void OpenMore(View v) {
		AppUtils.setChildrenVisibility(moreButton, View.VISIBLE);
	}

	/**
	 * search is not opened on the chat tab (index 0); the keyboard is shown 250 ms later, after
	 * the input becomes visible
	 */
	public void OpenSearchBar(View v) {
		if (viewPager.getCurrentItem() != 0) {
			searchInput.setVisibility(View.VISIBLE);
			searchBack.setVisibility(View.VISIBLE);
			headerView.setVisibility(View.GONE);
			searchInput.setText("");
			new Handler().postDelayed(new ShowKeyboardRunnable(this), 250);
		}
	}

	/**
	 * v is never read, so callers pass null; does nothing when search is already closed
	 */
	public void CloseSearchBar(View v) {
		if (searchBack.getVisibility() != View.GONE) {
			searchInput.setVisibility(View.GONE);
			searchBack.setVisibility(View.GONE);
			headerView.setVisibility(View.VISIBLE);
			ViewHelper.setAlpha(headerView,0);
			ViewPropertyAnimator.animate(headerView).alpha(1f).setDuration(500)
					.setStartDelay(400).start();

			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0); 
			// clears the filters of the people and contact tabs so they list everything again
			if (fragments.size() > 0) {
				((PeopleFragment) fragments.get(1)).Search("");
				((ContactListFragment) fragments.get(2)).Search("");
			}
		}
	}

	/**
	 * hidden at zero; 42 shows 42, while 100 and above show 99+
	 */
	public void setUnreadCount(int count) {
		if (count == 0)
			unreadCountView.setVisibility(View.GONE);
		else
			unreadCountView.setVisibility(View.VISIBLE);
		unreadCountView.setText(count + "");
		if (count < 100)
			unreadCountView.setText(count + "");
		else
			unreadCountView.setText("99+");
	}

	public void showUnsupportedDialog() {
		new AlertDialog.Builder(this)
				.setTitle("ابرک")
				.setMessage(
						"با عرض پوزش فعلا امکان استفاده از قسمت پیامرسان برای گوشی های با اندروید زیر 4 امکان پذیر نیست")
				.setPositiveButton("تایید", new ExitOnClickListener(this))
				.setCancelable(false).create().show();
	}

	public void addSearchWatcher() {
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	@SuppressWarnings({ "deprecation", "unchecked" })
	public void initFeedViews() {
		super.initFeedViews();
		titleView = (TextView) findViewById(R.id.title);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(viewPager);
		titleView.setTypeface(FontManager.getTypeface(context));
		titleView.setText(tabTitles[0]);
		headerView = findViewById(R.id.header);
		searchButton = findViewById(R.id.search);
		searchInput = (EditText) findViewById(R.id.tv_search);
		searchBar = findViewById(R.id.search_bar);
		searchBack = findViewById(R.id.search_back);
		android.view.ViewGroup.LayoutParams lp = searchInput.getLayoutParams();
		// the search input spans the display width minus 80 dp
		lp.width = (int) (this.getWindowManager().getDefaultDisplay()
				.getWidth() - AppUtils.dpToPx(80));
		searchInput.setLayoutParams(lp);
		unreadCountView = (TextView) findViewById(R.id.tv_unread_count);
		unreadCountView.setTypeface(FontManager.getTypeface(context));

		addSearchWatcher();
		registerDataListener();
		tabViews[0] = findViewById(R.id.tab_chats);
		tabViews[1] = findViewById(R.id.tab_contacts);
		tabViews[2] = findViewById(R.id.tab_followings);

	
			// only the first tab is left out, as it is the one shown when the pager starts
			ViewHelper.setAlpha(tabViews[1],0.5f);
			ViewHelper.setAlpha(tabViews[2],0.5f);


		tabs.setOnPageChangeListener(new PageChangeListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// below API 11 only the unsupported dialog is shown: no layout is set and no services
		// start
		if (Build.VERSION.SDK_INT < 11) {
			showUnsupportedDialog();
			return;
		} else {
			// intro first, then sign-in; each finishes this activity and returns before any layout
			// is set
			if (UserSession.getInstance(this).token == "noToken") {
				Intent intent = new Intent(this, IntroActivity.class);
				startActivity(intent);
				finish();
				return;
			}
			if (!UserSession.getInstance(context).isSignedIn()) {
				Intent signinIntent = new Intent(context, PleaseSignInActivity.class);
				signinIntent.putExtra("Action", "Messenger");
				signinIntent.putExtra("ExtraInfo", "-");
				startActivity(signinIntent);
				finish();
				return;
			}
			// the flag is written before the help screen starts, so it opens only once even if
			// closed early
			if (!PreferenceHelper.getBoolean(this, "HelpShowed", false)) {
				PreferenceHelper.putBoolean(this, "HelpShowed", true);
				startActivity(new Intent(this, IntroHelpActivity.class));

			}
			if (!PreferenceHelper.getBoolean(this, "BlockSynced", false)) {
				ChatApi.refreshAll(context);
			}
			// fragments must exist before the adapter, and the pager needs its adapter before
			// initFeedViews gives it to the tab strip
			setContentView(R.layout.activity_main_chat);
			fragments = unregisterDataListener();
			pagerAdapter = new ChatPagerAdapter(this, getSupportFragmentManager(),
					fragments);

			viewPager = (ViewPager) findViewById(R.id.viewpager);
			viewPager.setAdapter(pagerAdapter);
			screenWidth = this.getWindowManager().getDefaultDisplay()
					.getWidth();
			screenHeight = this.getWindowManager().getDefaultDisplay()
					.getHeight();
			slideMode = SlideMode.normal;
			initFeedViews();
		}
		// without a finished sync the sync screen replaces this one and the services are not
		// started
		if (!AppUtils.getPrefBoolean(context, "HasSynced", false)) {
			startActivity(new Intent(context, SyncActivity.class));
			finish();

		} else {

			startService(new Intent(this, AbrakService.class));
			startService(new Intent(this, AbrakChatService.class));
		}
	}

	
	@Override
	protected void onResume() {
		// the listener from updateNotifCount is cleared again in onPause
		ChatManager.appContext = context;
		updateNotifCount();
		ChatManager.setListener(new ChatEventListener(
				this));
		// resuming always closes a search bar left open
		CloseSearchBar(null); 
		super.onResume();
	}

	@Override
	protected void onPause() {

		unregisterListener();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		// results with code 0 (RESULT_CANCELED) are not passed on to the superclass
		if (resultCode != 0) {
			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		}
	}

	@Override
	public void onBackPressed() {
		// back first closes the open fab, then the search bar, and only then leaves the screen
		if (((ChatListFragment) fragments.get(0)).fabOpen)
			((ChatListFragment) fragments.get(0)).closeFab();
		else if (searchInput.getVisibility() == View.VISIBLE)
			CloseSearchBar(null);
		else
			super.onBackPressed();
	}

	public void CreateGroup(View v) {
		startActivity(new Intent(this, CreateGroupActivity.class));
	}
	
	public void ShowPeople(View v) {
		
	}
}
