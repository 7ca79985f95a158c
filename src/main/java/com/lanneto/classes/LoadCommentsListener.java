/*
 * Puts the comments adapter into a loading state with delete buttons hidden, then removes the data
 * listener from the hosting activity.
 */
package com.lanneto.classes;

import android.view.View;

import com.lanneto.abrak.ShowPostCommentsActivity;

class LoadCommentsListener implements View.OnClickListener {
    final PostAdapter2 adapter;

    LoadCommentsListener(PostAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The cast below requires the adapter's context to be a ShowPostCommentsActivity; any
        // other context throws ClassCastException.
        adapter.showDeleteButtons = false;
        adapter.setShowLoading(true);
        ((ShowPostCommentsActivity) adapter.context).unregisterDataListener();
    }
}
