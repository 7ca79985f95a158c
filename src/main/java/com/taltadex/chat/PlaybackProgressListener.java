/*
 * Receives download progress for a file row. Values from 0 to 100 show the load state at that
 * percent. Any other value ends the download: the row shows play if the file now exists; if it
 * does not, the registry entry is removed and the row shows the download button.
 */
package com.taltadex.chat;

import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.lanneto.classes.ValueListener;

class PlaybackProgressListener implements ValueListener {
	
	final MessageAdapter adapter;
	
	
    private final PlayerViewHolder holder;
    private final String path;

    PlaybackProgressListener(MessageAdapter adapter, PlayerViewHolder holder, String path) {
    	this.adapter = adapter;
    	
        this.holder = holder;
        this.path = path;
    }

    @Override
    public void onValueChanged(float value) {
        // Both ends count as progress, so 100 still shows the load state; only a value outside the
        // range, such as -1, switches the row to play or download.
        if (value >= 0 && value <= 100) {
            adapter.setProgress(holder.fileLoad, (int)value);
            adapter.updateMediaButtons("load", true, 
            		this.holder.fileOpen,
            		null,
	                this.holder.fileClose, 
	                this.holder.fileLoad, 
	                this.holder.fileDownload);
        }
        else {
            if (AppUtils.fileExists(this.path))
            	adapter.updateMediaButtons("play", true,
            			this.holder.fileOpen,
            			null,
		                this.holder.fileClose, 
		                this.holder.fileLoad, 
		                this.holder.fileDownload);
            else
            {
            	// The entry is removed before the download button returns, so a later click finds
            	// the path not enabled and can start a new download.
            	AnimatedValueRegistry.removeEntry(this.path);
            	adapter.updateMediaButtons("download", true,
            			this.holder.fileOpen,
            			null,
		                this.holder.fileClose, 
		                this.holder.fileLoad, 
		                this.holder.fileDownload);
            }
        }
    }
}
