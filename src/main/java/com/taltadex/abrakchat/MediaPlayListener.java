/*
 * When its action completes, switches ShowPhoto's video controls to the play state.
 */
package com.taltadex.abrakchat;

import com.lanneto.classes.ActionCallback;

class MediaPlayListener implements ActionCallback
{
	final ShowPhoto photo;
	MediaPlayListener(ShowPhoto sp)
	{
		photo = sp;
	}
	@Override
	public void onComplete()
	{
		photo.updateControls("play", true, photo.videoPlay, null, photo.videoClose, photo.videoLoad, photo.videoDownload);
	}
}
