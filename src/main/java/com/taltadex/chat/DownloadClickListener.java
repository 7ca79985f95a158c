/*
 * Click handler for a media row's play or download control. It first binds the row's progress and
 * done listeners to the registry entry for the path. If the file is already there, at the path
 * itself or at the path AppUtils.getAbrakDirPath gives, the click toggles playback. If it is not
 * there and the registry does not report the path as enabled, the click queues a download and
 * swaps the action view for an animated download view. Otherwise it shows a toast.
 */
package com.taltadex.chat;

import android.view.View;
import android.widget.Toast;

import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.DownloadQueue;
import com.lanneto.classes.ActionCallback;
import com.lanneto.classes.ValueListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {
   
	
	final MessageAdapter adapter;
	
	
    private final String path;
    private final ValueListener progressListener;
    private final ActionCallback doneListener;
    private final PlayerViewHolder holder;
   

    DownloadClickListener(MessageAdapter adapter, String path, ValueListener progressListener,
            ActionCallback doneListener, PlayerViewHolder holder) {
    	
    	this.adapter = adapter;
        this.path = path;
        this.progressListener = progressListener;
        this.doneListener = doneListener;
        this.holder = holder;
        
    }

    @Override
    public void onClick(View view) {
    	// Binding comes before the checks below, so a download already under way keeps reporting
    	// to this row's listeners.
    	int progress = (int) AnimatedValueRegistry.bindValue(path, progressListener, doneListener);
    	if(progress >= 0){
    	}
    	
    	if (AppUtils.fileExists(path)) {
    		// The same control plays the file when it is idle and pauses it when it is playing or
    		// paused.
    		if (!adapter.isPlayingOrPaused(path)) {
                adapter.playAndShow(path, holder);
            } else {                       
                adapter.pausePlayback();
            }
    	}
    	else if(!AnimatedValueRegistry.isEnabled(path)){
    		if (new File(AppUtils.getAbrakDirPath(path)).exists()) {
        		if (!adapter.isPlayingOrPaused(AppUtils.getAbrakDirPath(path))) {        			
                    adapter.playAndShow(AppUtils.getAbrakDirPath(path), holder);
                } else {                       
                    adapter.pausePlayback();
                }
        	}
        	else{  
    		// Download File
    		DownloadQueue.Download(path);
    		// Animate
    		holder.downloadView.setVisibility(View.VISIBLE);
    		
    		// The action view shrinks and fades out while the download view grows in, both over
    		// 250 ms; ToggleAnimationCallback runs the reverse.
    		ViewPropertyAnimator.animate(holder.actionView).scaleX(0).scaleY(0).alpha(0).setDuration(250).start();
    		ViewPropertyAnimator.animate(holder.downloadView).scaleX(1).scaleY(1).alpha(1).setDuration(250).start();
    		
    		holder.downloadView.startAnimation(adapter.loadingAnimation);
        	}
    	}
		else {
			Toast.makeText(adapter.context, "On Downloading...", Toast.LENGTH_LONG).show();
		}
    }
}
