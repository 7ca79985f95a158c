/*
 * When the media player finishes, resets the "Playing_" registry entry that ProgressUpdater writes
 * for this path and lets the adapter release its holder.
 */
package com.taltadex.chat;

import android.media.MediaPlayer;

import com.taltadex.managers.AnimatedValueRegistry;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
 
	final MessageAdapter adapter;
	
    private final String path;

    PlaybackCompletionListener(MessageAdapter adapter, String path) {    			
    	this.adapter = adapter;
    	
        this.path = path;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
    	
    	AnimatedValueRegistry.resetEntry("Playing_" + this.path);
        this.adapter.releaseHolder();
    }
}
