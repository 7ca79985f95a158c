/*
 * Toggles a message's like state and keeps the row's toggle button and like count in step with it.
 */
package com.taltadex.chat;

import android.view.View;

import com.taltadex.classes.Message2;

class LikeClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
	
    private final Message2 message;
    private final PlayerViewHolder holder;

    LikeClickListener(MessageAdapter adapter, Message2 message, PlayerViewHolder holder) {
    	this.adapter = adapter;
    	
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
    	if(!message.liked)
    	{
    		message.Like(this.adapter.context);
    		    		
    		// The count is shown as it stands after Like runs.
    		holder.likeCount.setText("" + message.likeCount);
    		holder.likeButton.setChecked(true);
    	}
    	else
    	{
    		holder.likeButton.setChecked(false);
    		message.unlike(this.adapter.context);
    		
    		// A count of 0 or less shows as an empty label rather than "0".
    		if(message.likeCount > 0)
    			holder.likeCount.setText("" + message.likeCount);
    		else
    			holder.likeCount.setText("");
    	}
    }
}
