/*
 * On each broadcast it receives, starts NotificationsLoadTask to reload the notification list from
 * the local database, then calls the activity's cancelNotifications; the intent's content is not
 * read.
 */
package com.lanneto.abrak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanneto.classes.TaskExecutor;

class NotificationReceiver extends BroadcastReceiver {
	
	final ShowNotifiActivity activity;

	NotificationReceiver(ShowNotifiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		TaskExecutor.executeTask(new NotificationsLoadTask(activity));
		activity.cancelNotifications();
	}
}
