/*
 * Completion callback that puts the row's media buttons back in the play state.
 */
package com.taltadex.chat;

import com.lanneto.classes.ActionCallback;

class PlayCallback implements ActionCallback {
 
	final MessageAdapter adapter;
	
	
    private final PlayerViewHolder holder;

    PlayCallback(MessageAdapter adapter, PlayerViewHolder holder) {
    	this.adapter = adapter;
    		    
        this.holder = holder;
    }

    @Override
    public void onComplete() {
        adapter.updateMediaButtons("play", true, 
        		this.holder.fileOpen,
        		null,
                this.holder.fileClose, 
                this.holder.fileLoad, 
                this.holder.fileDownload);
    }
}
