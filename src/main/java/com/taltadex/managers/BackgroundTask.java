package com.taltadex.managers;

import android.content.Context;
import android.os.AsyncTask;

class BackgroundTask extends AsyncTask {

    private final Context context;

    BackgroundTask(final Context context) {
        super();
        this.context = context;
    }

    /**
     * Params are ignored. It runs ChatManager.sync(context, false) off the main thread and
     * returns null.
     */
    protected String runSync(final String... params) {
        ChatManager.sync(context, false);
        return null;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return runSync((String[])params);
    }
}
