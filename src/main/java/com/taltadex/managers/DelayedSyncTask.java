/*
 * After a one-second pause off the UI thread, calls ChatGroup.requestSync with ChatManager's
 * shared app context. It returns an empty string that the post-execute step ignores.
 */
package com.taltadex.managers;

import android.os.AsyncTask;

import com.taltadex.classes.ChatGroup;

class DelayedSyncTask extends AsyncTask {
    final ChatManager owner;

    DelayedSyncTask(ChatManager syncParams) {
        owner = syncParams;
    }

    protected String waitThenSync(String... urls) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupted sleep is just logged, and the sync request still goes out.
            e.printStackTrace();
        }
        ChatGroup.requestSync(ChatManager.appContext);
        return "";
    }

    protected void onSyncResult(String result) {
        super.onPostExecute(result);

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return waitThenSync((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSyncResult((String) result);
    }
}
