/*
 * Forwards every broadcast it receives to the feed activity's handleNetworkChange, without reading
 * the context or the intent.
 */
package com.lanneto.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {
    final FeedActivity owner;

    NetworkChangeReceiver(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        owner.handleNetworkChange();
    }
}
