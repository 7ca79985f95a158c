/*
 * Forwards a click to the adapter's callback with the list position fixed when the listener was
 * made, so a row reused at another position needs a new listener.
 */
package com.taltadex.chat;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
	
	
    private final int position;

    PositionClickListener(MessageAdapter adapter, int position) {
    	this.adapter = adapter;
    	
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.callback.onItemClick(position);
    }
}
