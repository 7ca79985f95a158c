/*
 * Opens MapActivity to show the location stored in a message, passing the location, a
 * "ShowLocation" action and the message title as extras.
 */
package com.taltadex.chat;

import android.content.Intent;
import android.view.View;

import com.taltadex.classes.Message2;
import com.lanneto.abrak.MapActivity;

class LocationClickListener implements View.OnClickListener {
   
	final MessageAdapter adapter;
	
	
    private final Message2 message;

    LocationClickListener(MessageAdapter adapter, Message2 message) {   	
    	this.adapter = adapter;
    	
        this.message = message;       
    }

    @Override
    public void onClick(View view) {                	    	
    	Intent intent = new Intent(adapter.context, MapActivity.class);
		
    	intent.putExtra("Location", message.location);
    	intent.putExtra("Action", "ShowLocation"); 
    	intent.putExtra("Name", message.getTitle(this.adapter.context));    	
    	
    	this.adapter.context.startActivity(intent);
    }
}
