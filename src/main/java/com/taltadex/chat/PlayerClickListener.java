/*
 * Forwards every click to the adapter's callback, whatever view was clicked.
 */
package com.taltadex.chat;

import android.view.View;

class PlayerClickListener implements View.OnClickListener {
    final MessageAdapter player;

PlayerClickListener(MessageAdapter player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.callback.handleClick();
    }
}
