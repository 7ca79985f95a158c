/*
 * Reads stored notifications from the local database off the UI thread and replaces the activity's
 * list with them. fetchNotifications opens a DatabaseManager on the app context. showNotifications
 * clears the list, copies every result in order, refreshes the adapter and hides the loading view.
 */
package com.lanneto.abrak;

import android.os.AsyncTask;
import android.view.View;

import com.lanneto.Managers.DatabaseManager;
import com.lanneto.classes.UserNotification;

class NotificationsLoadTask extends AsyncTask<Integer, Integer, UserNotification[]> {

	final ShowNotifiActivity activity;

	NotificationsLoadTask(ShowNotifiActivity activity) {
		this.activity = activity;
	}

	protected void showNotifications(UserNotification[] notifications) {
		
		// The list is cleared before the copy, so a reload replaces the old entries rather than
		// adding to them; a null array would throw in the loop after the list is already empty.
		activity.notifications.clear();
		for (UserNotification notification : notifications) {
			activity.notifications.add(notification);	
		}
		activity.notifAdapter.notifyDataSetChanged();
		
		activity.loadingView.setAnimation(null);
		activity.loadingView.setVisibility(View.INVISIBLE);		
		
		super.onPostExecute(notifications);
	}
	
	protected UserNotification[] fetchNotifications(Integer... params) {
		UserNotification[] notifications;
		DatabaseManager db = new DatabaseManager(activity.appContext);
		notifications = db.getNotifications();
		return notifications;
	}
	
	@Override
	protected UserNotification[] doInBackground(Integer... params) {
		return fetchNotifications(params);
	}

	@Override
	protected void onPostExecute(UserNotification[] result) {
		showNotifications(result);
	}
}
