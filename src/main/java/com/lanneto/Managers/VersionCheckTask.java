package com.lanneto.Managers;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Time;

import com.lanneto.classes.PreferenceHelper;

/**
 * The daily version check started by NetworkChangeReceiver. The server tells the latest version
 * code only in the messenger's login reply (ChatManager.handleText broadcasts "Update" or
 * "ForceUpdate" and the messenger service shows it), and the receiver starts that service just
 * before this task; so the task only marks today's check as done, for this process and in the
 * LastVersionCheckDay preference.
 */
class VersionCheckTask extends AsyncTask<Object, Void, Void> {
	
	final NetworkChangeReceiver receiver;
	final Context context;
	
	VersionCheckTask(NetworkChangeReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Object... params) {
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		Time time = new Time();
		time.setToNow();
		NetworkChangeReceiver.versionCheckDone = true;
		PreferenceHelper.saveInt(context, "LastVersionCheckDay", time.yearDay);
	}
}
