/*
 * Play button handler. play() sends the play command and sets ready, then startPlayback moves to
 * playing and starts the audio.
 */
package com.taltadex.managers;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final HamnavaManager  owner;

      PlayClickListener(HamnavaManager  owner) {
        this.owner = owner;
    }

  

	@Override
	public void onClick(View v) {
		owner.play();
        owner.startPlayback();  
	}
	}
