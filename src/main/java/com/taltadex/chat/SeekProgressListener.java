/*
 * Updates a music row's time label and seek bar; the label comes from the player's current
 * position, not from the value received.
 */
package com.taltadex.chat;

import com.taltadex.managers.AppUtils;
import com.lanneto.classes.ValueListener;

class SeekProgressListener implements ValueListener {
	final MessageAdapter adapter;
	
	
    private final PlayerViewHolder holder;
 
    SeekProgressListener(MessageAdapter adapter, PlayerViewHolder holder) {    	
    	this.adapter = adapter;
    	
        this.holder = holder;
    }

    @Override
    public void onValueChanged(float value) {
    	// Requires adapter.mediaPlayer to be non-null.
    	int total = adapter.mediaPlayer.getCurrentPosition();
    	
    	// m is whole minutes and min is the seconds left over: 125000 ms gives m 2 and min 5,
    	// joined as twoDigits(2) + ":" + twoDigits(5).
    	int m = total / (1000*60);
    	int min = (total % (1000*60)) / 1000;     
   
    	holder.timeText.setText(
    			AppUtils.twoDigits(m) + ":" +
    	        AppUtils.twoDigits(min));
    	
    	holder.seekBar.setProgress((int)value);
    }
}
