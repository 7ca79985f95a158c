/*
 * Lists the user's notifications in a ListView whose NotifViewerAdapter shares the notifications
 * list, and runs NotificationsLoadTask with this activity to load them. onCreate builds the list
 * and loading views, starts that task, cancels pending system notifications and calls
 * UserNotification.fetchNotifications. While the activity is in the foreground, a broadcast
 * receiver for the NotifReceived action stays registered. Each resume zeroes the stored count and
 * the launcher badge. ReadAll marks every notification read in the database and runs the load task
 * again.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.taltadex.managers.FontManager;
import com.lanneto.Managers.DatabaseManager;
import com.lanneto.classes.NotifViewerAdapter;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.TaskExecutor;
import com.lanneto.classes.UserNotification;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class ShowNotifiActivity extends Activity{

	View								loadingView;
	ListView							listView;
	TextView							readAllText;

	/**
	 * The same list instance is handed to NotifViewerAdapter in setupList, so changes to it show
	 * after notifyDataSetChanged.
	 */
	public List								notifications		= new ArrayList();
	public NotifViewerAdapter				notifAdapter;
	public Context							appContext;

	int										delay				= 1000;
	/**
	 * Registered in onResume and unregistered in onPause. The two calls must stay paired, since
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	NotificationReceiver					notifReceiver		= new NotificationReceiver(this);
	/**
	 * The first onResume comes right after onCreate, which has already started a load, so only
	 * later resumes refresh the adapter.
	 */
	boolean									firstResume							= true;

	/**
	 * Cancels the IDs stored comma-separated under PendingNotifList, skipping index 0. A stored
	 * ",5,7" splits into "", "5", "7", so 5 and 7 are cancelled; an empty value gives one element
	 * and cancels nothing. A non-numeric entry makes parseInt throw. The stored list is then
	 * cleared, and a notificationID extra other than -1 is cancelled as well.
	 */
	final void cancelNotifications() {
		NotificationManager nt = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
		String ss = PreferenceHelper.loadString(appContext, "PendingNotifList", "");
		String[] cancel = ss.split(",");
		for (int u = 1; u < cancel.length; u++) {
			nt.cancel(Integer.parseInt(cancel[u]));
		}
		PreferenceHelper.saveString(appContext, "PendingNotifList", "");
		if (getIntent().hasExtra("notificationID")) {
			int nID = getIntent().getExtras().getInt("notificationID");
			if (nID != -1) nt.cancel(nID);
		}
	}

	public void Finish(View view) {
		onBackPressed();
	}

	public void ReadAll(View view) {
		// short scale pulse on the tapped text
		ViewPropertyAnimator.animate(readAllText).scaleY(1.2F).scaleX(1.2F).setInterpolator(new CycleInterpolator(1.0F)).setDuration(300L).start();

		DatabaseManager db = new DatabaseManager(appContext);
		db.markAllNotificationsRead();
		TaskExecutor.executeTask(new NotificationsLoadTask(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.notif_hide, R.anim.notif_hide);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.notif_show, android.R.anim.fade_out);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notif);
		appContext = this;

		listView = (ListView) findViewById(R.id.lv);

		setupList();
		setupLoadingViews();

		TaskExecutor.executeTask(new NotificationsLoadTask(this));

		cancelNotifications();
		UserNotification.fetchNotifications(appContext);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(notifReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {

		PreferenceHelper.saveInt(appContext, "NotifCount", 0);
		try {
			// reset the launcher badge count
			lib.badge.core.BadgeManager.setBadgeCount(appContext, 0);
		} catch (lib.badge.core.BadgeException e) {}
		super.onResume();
		IntentFilter filter = new IntentFilter("com.lanneto.Abrak.NotifReceived");
		registerReceiver(notifReceiver, filter);

		if (firstResume) {
			firstResume = false;
		} else {
			notifAdapter.notifyDataSetChanged();
		}
	}

	private void setupList() {
		notifAdapter = new NotifViewerAdapter(this, android.R.layout.activity_list_item, 0, notifications);
		listView.setAdapter(notifAdapter);
		listView.setOnScrollListener(new NotifiScrollListener(this));
	}

	private void setupLoadingViews() {
		loadingView = (View) findViewById(R.id.loading);
		Animation loadRotate = AnimationUtils.loadAnimation(appContext, R.anim.loading_rotate);
		loadingView.startAnimation(loadRotate);
		TextView infoText = (TextView) findViewById(R.id.tv_info);
		Typeface font = FontManager.getTypeface(appContext);
		infoText.setTypeface(font);
		readAllText = (TextView) findViewById(R.id.tv_read_all);
		readAllText.setTypeface(font);
	}
}
