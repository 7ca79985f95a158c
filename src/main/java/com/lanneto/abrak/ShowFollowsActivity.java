/*
 * Lists either the followers of a user or the accounts that user follows, depending on the
 * "Action" extra. onCreate reads the extras, builds the adapter over the followers list, sets the
 * header text and starts the first fetch task. The scroll listener calls loadMore, which requests
 * the next page keyed by the relationId of the last loaded item. lastItemId makes sure each
 * position triggers only one request.
 */
package com.lanneto.abrak;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.taltadex.managers.FontManager;
import com.lanneto.classes.PeopleViewerAdapter;
import com.lanneto.classes.TaskExecutor;
import com.lanneto.classes.UserAccount;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ShowFollowsActivity extends ListActivity {

	public Context context;
	public PeopleViewerAdapter adapter;
	public List followers = new ArrayList();
	/**
	 * relationId of the last item a page was already requested for; 0 until the first loadMore.
	 */
	public int lastItemId = 0;
	View loadingView;
	String userFullName = "";
	String action = "";
	int userId = 0;
	int count = 0;
	/**
	 * loadMore continues only while this is at least 10; starting at 1000 lets the first checks
	 * pass.
	 */
	int minLoadCount = 1000;

	private void initLoadingView() {
		loadingView = findViewById(R.id.loading);
		Animation loadingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.loading_rotate);
		loadingView.startAnimation(loadingAnimation);
		TextView info = (TextView) findViewById(R.id.tv_info);
		info.setTypeface(FontManager.getTypeface(context));
	}

	private void initList() {

		adapter = new PeopleViewerAdapter(this,
				android.R.layout.activity_list_item, 0, followers);

		setListAdapter(adapter);
		getListView().setOnScrollListener(new InfiniteScrollListener(this));
	}

	// requests the next page once, keyed by the last loaded item
	void loadMore() {
		// An empty list requests nothing here; the first page comes from onCreate.
		if (followers.size() != 0) {
			// Example: the last item has relationId 57 and lastItemId is 0, so a request is sent
			// and lastItemId becomes 57. Later scrolls are skipped until a new last item arrives.
			if ((minLoadCount >= 10)
					&& lastItemId != ((UserAccount) followers.get(followers
							.size() - 1)).relationId) {

				lastItemId = ((UserAccount) followers.get(followers.size() - 1)).relationId;
				
				// Any action other than "Followers" fetches the followed list.
				if (action.equals("Followers"))
					TaskExecutor.executeTaskWithParams(new GetFollowersTask(
							this, context), String.valueOf(userId));

				else
					TaskExecutor.executeTaskWithParams(new GetFollowedTask(
							this, context), String.valueOf(userId));

				// Shows the adapter's loading footer while the next page is fetched.
				adapter.setBottomLoading(true);
			}
		}
	}

	public void updateInfoText() {
		TextView info = (TextView) findViewById(R.id.tv_info);
		// Word order differs between the two cases; both use the count passed in from the caller,
		// not the number of loaded rows.
		String text =action.equals("Followers") ? 
				(count + " نفر " + userFullName + " را دنبال می کنند") :
				(userFullName + " " + count + " نفر را دنبال می کند");
		
		info.setText(text);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		this.overridePendingTransition(R.anim.hide_scale_down,
				R.anim.hide_scale_down);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is shared with the likers screen, whose like button is hidden here.
		setContentView(R.layout.activity_likers);
		findViewById(R.id.like).setVisibility(View.GONE);

		context = this;
		// "Action" must be present, because equals is called on it without a null check.
		action = getIntent().getExtras().getString("Action");
		userId = getIntent().getExtras().getInt("UserId");
		userFullName = getIntent().getExtras().getString("UserFullName");
		count  = getIntent().getExtras().getInt("Count");

		initList();
		initLoadingView();
		updateInfoText();
		
		// Follow buttons stay enabled for follower lists. In a followed list they are disabled
		// only when viewing the current session's own account.
		if (action.equals("Followers"))
		{
			adapter.setFollowButtonEnabled(true);
			TaskExecutor.executeTaskWithParams(new GetFollowersTask(this, context), String.valueOf(userId));
		}
		else
		{
			if (userId == UserSession.getSession(context).accountId)
				adapter.setFollowButtonEnabled(false);
			else 
				adapter.setFollowButtonEnabled(true);
			TaskExecutor.executeTaskWithParams(new GetFollowedTask(this, context), String.valueOf(userId));
		}
	}
}
