/*
 * Shows the locally stored posts on the FeedActivity list. onCreate sets the layout, then calls
 * initScreen, initFeedViews and loadItems in that order. initFeedViews sets the title and slide
 * mode, runs the base setup, then installs ArchiveScrollListener. loadItems fills postList from
 * Post.loadLocalPosts and hides the adapter's header and loading rows. ShowField turns a tapped
 * label into an index into FieldSwitchActivity.pageKeys and restarts MainActivity with that key.
 */
package com.lanneto.abrak;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanneto.classes.FeedActivity;
import com.lanneto.classes.FieldSwitchActivity;
import com.lanneto.classes.Post;
import com.lanneto.classes.SlideMode;
import com.lanneto.utils.AppUtils;

public class ArchiveActivity extends FeedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_archive);
		initScreen();
		initFeedViews();

		loadItems();
	}

	public void GoToSwitchMode(View v) {

	}

	/**
	 * Each label that matches sets requestedField, and any text that matches nothing keeps 0. For
	 * example, the label mapped to 3 becomes pageKeys[3], or pageKeys[2] when the special field is
	 * hidden.
	 */
	public void ShowField(View v) {
		String text = ((TextView) v).getText().toString();
		int requestedField = 0;
		if (text.equals("طنز"))
			requestedField = 2;
		if (text.equals("عاشقانه"))
			requestedField = 3;
		if (text.equals("دوستانه"))
			requestedField = 4;
		if (text.equals("سرکاری"))
			requestedField = 5;
		if (text.equals("حقیقت تلخ"))
			requestedField = 6;
		if (text.equals("فلسفی"))
			requestedField = 7;
		if (text.equals("مناسبتی"))
			requestedField = 8;
		if (text.equals("درد دل"))
			requestedField = 9;
		// This uses contains rather than equals, and it is tested last, so it wins over any
		// earlier match.
		if (text.contains("شیار 143"))
			requestedField = 0;

		// without the special field the page keys start one position earlier
		if (!AppUtils.isSpecialFieldShown(context) && requestedField > 0)
			requestedField = requestedField - 1;

		Intent FieldIntent = new Intent(context, MainActivity.class);
		FieldIntent.putExtra("Field", FieldSwitchActivity.pageKeys[requestedField]);
		// These flags clear the existing task, so MainActivity starts as the root of a new task.
		FieldIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		finish();
		startActivity(FieldIntent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * appends every locally stored post to postList and hides the list's header and loading rows
	 */
	public void loadItems() {
		// Posts are appended and nothing here clears postList first, so a second call would list
		// them twice.
		Post[] posts = Post.loadLocalPosts(context);
		adapter.setTopHeaderVisible(false);

		for (Post p : posts) {

			postList.add(p);

		}
		adapter.setTopHeaderVisible(false);
		adapter.setBottomLoadingVisible(false);

		adapter.setHeaderVisible(false);

	}

	@Override
	public void initFeedViews() {
		initOpenProfile();
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setTypeface(typeface);
		titleView.setText("بایگانی");
		slideMode = SlideMode.normal;
		super.initFeedViews();

		// Set after the base setup so that this listener replaces any scroll listener that setup
		// installed.
		getListView().setOnScrollListener(new ArchiveScrollListener(this));

	}

}
