package com.taltadex.abrakchat;

import android.os.AsyncTask;

import com.taltadex.classes.Message2;
import com.taltadex.classes.MessageType;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.ServerConfig;

class LoadMediaTask extends AsyncTask<String, String, String>
{
	final ShowPhoto photo;
	String targetPath = "";
	Message2[] messages;
	LoadMediaTask(ShowPhoto sp)
	{
		photo = sp;
	}
	@Override
	protected String doInBackground(String... params) {
		return loadMedia(params);
	}
	protected String loadMedia(String... params)
	{
		targetPath = params[0];
    	if(!photo.isGroupChat)
    	{
    		messages = new ChatDatabase(photo.context).getMediaMessages(photo.addressKey);
    	}
    	else
    	{
    		messages = new ChatDatabase(photo.context).getGroupMediaMessages(photo.addressKey);
    	}
    	photo.photoPaths.clear();
    	photo.filePaths.clear();
    	for(int i = 0; i < messages.length; i++)
    	{
    		String tempPath = "";
    		if(messages[i].localMediaPath.equals(""))
    		{
    			tempPath = messages[i].onlineMediaPath;
    		}
    		else
    		{
    			tempPath = messages[i].localMediaPath;
    		}
    		// The path is the second comma-separated part
    		String temp = tempPath.split(",")[1];
    		String path = "";
    		String path2 = "";
    		if(!AppUtils.fileExists(temp))
    		{
    			path = ServerConfig.serverBaseUrl + temp;
    			path2 = ServerConfig.serverBaseUrl + messages[i].sticker;
    		}
    		else
    		{
    			path = "file://" + temp;
    			path2 = "file://" + temp;
    		}
    		if(isNewMessage(messages[i]))
        	{
	    		photo.filePaths.add(messages[i]);
	    		if(messages[i].getType() == MessageType.image)
	    		{
	    			photo.photoPaths.add(path);
	    		}
	    		if(messages[i].getType() == MessageType.video)
	    		{
	    			photo.photoPaths.add(path2);
	    		}
        	}
    	}
    	return null;
	}
	@Override
	protected void onPostExecute(String result)
	{
		showPosition(result);
	}
	protected void showPosition(String result)
	{
		// If targetPath is not found in photoPaths, index and countText keep their earlier values.
		for(int i = 0; i < photo.photoPaths.size(); i++)
    	{
    		if(photo.photoPaths.get(i).equals(targetPath))
	    	{
    			photo.index = i;
    			photo.countText.setText((photo.index + 1) + "/" + photo.photoPaths.size());
    			return;
    		}
    	}
		super.onPostExecute(result);
	}
	// Messages without an id are always taken; others only once and only if image or video
	public boolean isNewMessage(Message2 message)
    {
		// A message with an id counts as already added only when both messageId and fromId match,
		// so the same id from a different sender is still kept.
		if(message.messageId != 0)
		{
	    	for(Message2 m : photo.filePaths)
	    	{
	    		if(message.messageId == m.messageId && message.fromId.equals(m.fromId))
	    		{
	    			return false;
	    		}
	    	}
	    	if(message.getType() == MessageType.image || message.getType() == MessageType.video)
	    	{
	    		return true;
	    	}
	    	return false;
		}
    	return true;
    }
}
