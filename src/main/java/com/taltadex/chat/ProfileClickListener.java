/*
 * Opens the sender's profile through an implicit intent with a custom action, but only while the
 * row shows the sender's image.
 */
package com.taltadex.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taltadex.classes.Message2;
import com.taltadex.managers.ServerConfig;

class ProfileClickListener implements View.OnClickListener {
	
	final MessageAdapter adapter;
	   
	
    private final Message2 message;
    private final PlayerViewHolder holder;
   

    ProfileClickListener(MessageAdapter adapter, PlayerViewHolder holder, Message2 message) {
    	this.adapter = adapter;
    	
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View view) {    	
    	// A hidden sender image means the click does nothing.
    	if(this.holder.senderImage.getVisibility() == View.VISIBLE)
    	{    		
    		Intent intent = new Intent("com.abrak.ShowProfile");
    		
    		// Requires a numeric fromId; Integer.parseInt throws NumberFormatException otherwise.
    		// The cast below also requires that the adapter's context be an Activity.
    		intent.putExtra("UserId", Integer.parseInt(message.fromId));
    		intent.putExtra("FullName", message.name);
    		intent.putExtra("ImagePath", "" + ServerConfig.serverBaseUrl + message.getLocalFilePath(this.adapter.context));
    		
    		((Activity)this.adapter.context).startActivity(intent);
    	}
    }
}
