/*
 * Runnable that writes the playing file's progress as a percent to the "Playing_" registry entry
 * and posts itself again every 100 ms while that file is still the adapter's playing path and the
 * player is playing.
 */
package com.taltadex.chat;

import com.taltadex.managers.AnimatedValueRegistry;

class ProgressUpdater implements Runnable {
	final MessageAdapter adapter;
	
	
    private final String path;
    
    ProgressUpdater(MessageAdapter adapter, String path)
    {
    	this.adapter = adapter;
    	
    	this.path = path;
    }

    @Override
    public void run() {
        if (path.equals(adapter.playingPath)) {
            if (adapter.mediaPlayer != null) {
                // The position over the duration gives a fraction: for example, 30000 ms of 120000
                // ms is 0.25, stored as 25.
                float progress = (float)adapter.mediaPlayer.getCurrentPosition() / adapter.mediaPlayer.getDuration();
                AnimatedValueRegistry.setValue("Playing_" + path, progress * 100);  
            }
            // Rescheduling stops once the player is paused, gone, or playing another path, so
            // resuming needs a new post.
            if (adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying()) {                
                adapter.handler.postDelayed(this, 100);
            }
        }
    }
}
