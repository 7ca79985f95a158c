/*
 * Click handler for a file message row. A message still sending whose path the registry reports as
 * enabled is deleted and removed from the list. Any other click binds progress listeners, shows
 * progress if the registry reports 0 to 100, and then either opens the local file, queues a
 * download, or enqueues the path again while the registry reports it as enabled.
 */
package com.taltadex.chat;

import android.view.View;

import com.taltadex.classes.Message2;
import com.taltadex.classes.MessageStatus;
import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.DownloadQueue;
import com.lanneto.classes.ActionCallback;
import com.lanneto.classes.ValueListener;

import java.io.File;

class ItemClickListener implements View.OnClickListener {
  
	final MessageAdapter adapter;
	
	
    private final Message2 message;
    private final String path;
    private final ValueListener progressListener;
    private final ActionCallback doneListener;
    private final PlayerViewHolder holder;
   

    ItemClickListener(MessageAdapter adapter, Message2 message, String path, ValueListener progressListener,
            ActionCallback doneListener, PlayerViewHolder holder) {
    	this.adapter = adapter;
    	
        this.message = message;
        this.path = path;
        this.progressListener = progressListener;
        this.doneListener = doneListener;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {    	
    	// Both conditions must hold: a message that is still sending and whose path the registry
    	// reports as enabled is deleted and dropped from the adapter, and nothing else runs.
    	if(message.state == MessageStatus.sending && AnimatedValueRegistry.isEnabled(path))
    	{
    		message.Delete(adapter.context);
    		
    		adapter.remove(message);
    		
    		return;
    	}
    	
    	int progress = (int) AnimatedValueRegistry.bindValue(path, progressListener, doneListener);
    	// Values outside 0 to 100 leave the buttons as they are; inside that range the row shows
    	// the load state at that percent.
    	if(progress >= 0 && progress <= 100){
	    	this.adapter.setProgress(this.holder.fileLoad, progress);
	        this.adapter.updateMediaButtons("load", true, 
	        		this.holder.fileOpen,
	        		null,
	                this.holder.fileClose, 
	                this.holder.fileLoad, 
	                this.holder.fileDownload);
    	}
    	
    	
		if(AppUtils.fileExists(this.path)){	
    		this.adapter.openFile(this.path);
		}
		else if(!AnimatedValueRegistry.isEnabled(path)){
			if (new File(AppUtils.getAbrakDirPath(path)).exists()) {
        		this.adapter.openFile(AppUtils.getAbrakDirPath(path));
        	}
        	else{
	    		// Download File
	    		DownloadQueue.Download(path);
	    		// Animate
	    		this.adapter.setProgress(this.holder.fileLoad, 0);
	            this.adapter.updateMediaButtons("load", true, 
	            		this.holder.fileOpen,
	            		null,
	                    this.holder.fileClose, 
	                    this.holder.fileLoad, 
	                    this.holder.fileDownload);
        	}
		}
		else {
			DownloadQueue.enqueue(this.path);
		}    		
    }
}
