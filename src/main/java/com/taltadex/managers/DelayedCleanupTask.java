/*
 * Runs Contact.cleanup on a background thread after a one-second pause, using ChatManager's shared
 * app context. The result is an empty string, and nothing further is done on the UI thread.
 */
package com.taltadex.managers;

import android.os.AsyncTask;

import com.taltadex.classes.Contact;

class DelayedCleanupTask extends AsyncTask {
	final ChatManager owner;

	DelayedCleanupTask(ChatManager chatMan) {
		owner = chatMan;
	}

	protected String waitThenCleanup(String... urls) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// An interrupted sleep is only logged, and cleanup still runs.
			e.printStackTrace();
		}
		Contact.cleanup(ChatManager.appContext);

		return "";
	}

	protected void onCleanupResult(String result) {
		super.onPostExecute(result);

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return waitThenCleanup((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onCleanupResult((String) result);
	}
}
