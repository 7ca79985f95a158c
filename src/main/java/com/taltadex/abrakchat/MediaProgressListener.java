/*
 * Shows download progress on ShowPhoto's video controls: a value from 0 to 100 sets the load
 * background and state. Any other value ends the load, showing play if currentPath now exists
 * locally, or else dropping its registry entry and offering download again.
 */
package com.taltadex.abrakchat;

import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.lanneto.classes.ValueListener;

class MediaProgressListener implements ValueListener
{
	final ShowPhoto photo;
	MediaProgressListener(ShowPhoto sp)
	{
		photo = sp;
	}
	@Override
	public void onValueChanged(float progress)
	{
		if(progress >= 0 && progress <= 100)
		{
			photo.setProgressBackground(photo.videoLoad, (int)progress);
			photo.updateControls("load", true, photo.videoPlay, null, photo.videoClose, photo.videoLoad, photo.videoDownload);
		}
		else
		{
			if(AppUtils.fileExists(photo.currentPath))
			{
				photo.updateControls("play", true, photo.videoPlay, null, photo.videoClose, photo.videoLoad, photo.videoDownload);
			}
			else
			{
				AnimatedValueRegistry.removeEntry(photo.currentPath);
				photo.updateControls("download", true, photo.videoPlay, null, photo.videoClose, photo.videoLoad, photo.videoDownload);
			}
		}
	}
}
