/*
 * Handles a tap on the video controls for ShowPhoto.currentPath. An existing file opens at once.
 * Otherwise the tap binds the progress and play callbacks in AnimatedValueRegistry and shows any
 * progress already known. It then opens the file at getAbrakDirPath, starts a download, or queues
 * one.
 */
package com.taltadex.abrakchat;

import android.view.View;

import com.taltadex.classes.Message2;
import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.DownloadQueue;
import com.lanneto.classes.ActionCallback;
import com.lanneto.classes.ValueListener;

import java.io.File;

class MediaClickListener implements View.OnClickListener
{
	final ShowPhoto photo;
	private final Message2 message;
	private final ValueListener progressListener;
	private final ActionCallback playCallback;
	MediaClickListener(ShowPhoto sp, Message2 m, ValueListener vl, ActionCallback ac)
	{
		photo = sp;
		message = m;
		progressListener = vl;
		playCallback = ac;
	}
	@Override
	public void onClick(View v)
	{
		if(AppUtils.fileExists(photo.currentPath))
		{
			photo.openFile(photo.currentPath, message);
		}
		else
		{
			int value = (int) AnimatedValueRegistry.bindValue(photo.currentPath, progressListener, playCallback);
			// bindValue returns the current progress; only a value from 0 to 100 counts as a load
			// in progress and switches to the load control.
			if(value >= 0 && value <= 100)
			{
				photo.setProgressBackground(photo.videoLoad, value);
				photo.updateControls("load", true, photo.videoPlay, null, photo.videoClose, photo.videoLoad, photo.videoDownload);
			}
			// With no enabled registry entry, an existing file at getAbrakDirPath is opened, or
			// else Download starts at 0 percent; an enabled entry instead enqueues the path and
			// shows the download control.
			if(!AnimatedValueRegistry.isEnabled(photo.currentPath))
			{
				File file = new File(AppUtils.getAbrakDirPath(photo.currentPath));
				if(file.exists())
				{
					photo.openFile(AppUtils.getAbrakDirPath(photo.currentPath), message);
				}
				else
				{
					DownloadQueue.Download(photo.currentPath);
					photo.setProgressBackground(photo.videoLoad, 0);
					photo.updateControls("load", true, photo.videoPlay, null, photo.videoClose, photo.videoLoad, photo.videoDownload);
				}
			}
			else
			{
				DownloadQueue.enqueue(photo.currentPath);
				photo.updateControls("download", true, photo.videoPlay, null, photo.videoClose, photo.videoLoad, photo.videoDownload);
			}
		}
	}
}
