/*
 * Opens the ShowPhoto screen for an image message, passing a local file URI when the image is on
 * the device and a server URL when it is not, along with an address naming the chat.
 */
package com.taltadex.chat;

import android.content.Intent;
import android.view.View;

import com.taltadex.abrakchat.ShowPhoto;
import com.taltadex.classes.Message2;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ServerConfig;

class PhotoClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	
    private final String path;
    private final String[] filePaths;
    private final Message2 message;
   

    PhotoClickListener(MessageAdapter adapter, String path, String[] filePaths, Message2 message) {    	
    	this.adapter = adapter;
    	
        this.path = path;
        this.filePaths = filePaths;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
    	Intent intent = new Intent(this.adapter.context, ShowPhoto.class);
    		    	
    	String imagePath = path;
    	// When filePaths has exactly three entries, the middle one is used instead of path.
    	if(this.filePaths.length == 3)
    		imagePath = this.filePaths[1];
    			
    	if (!AppUtils.fileExists(imagePath))
    		intent.putExtra("ImagePath", "" + ServerConfig.serverBaseUrl + imagePath);
    	else
    		intent.putExtra("ImagePath", "file://" + imagePath);
	    
    	
    	// An empty groupId means a direct chat, addressed "C:" plus the other party's id: toId
    	// when fromId is "me", otherwise fromId. For example, fromId "me" and toId "42" give
    	// "C:42". Otherwise the address is "G:" plus the groupId.
    	intent.putExtra("Address", 	this.message.groupId.equals("") ? 
    			"C:" + (this.message.fromId.equals("me") ? this.message.toId : this.message.fromId) :
    	    		"G:" + this.message.groupId); 
    	
    	this.adapter.context.startActivity(intent);
    }
}
