package com.taltadex.chat;

import com.lanneto.classes.ActionCallback;

class ToggleAnimationCallback implements ActionCallback {
   
	
	final MessageAdapter adapter;
	
	
    private final PlayerViewHolder holder;

    ToggleAnimationCallback(MessageAdapter adapter, PlayerViewHolder holder) {
    	this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onComplete() {
    	// Sets these two views back to the values DownloadClickListener gives them, swapped.
    	com.a.c.c.a(holder.actionView).j(1).k(1).l(1).a(250).a();
		com.a.c.c.a(holder.downloadView).j(0).k(0).l(0).a(250).a();
    }
}
