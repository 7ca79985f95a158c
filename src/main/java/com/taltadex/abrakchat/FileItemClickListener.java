/*
 * Handles a tap on an entry of SelectFileActivity.files: a readable folder is opened through
 * loadDirectory, an unreadable one shows an alert, and a file gets either a send confirmation or,
 * when over the size limit, FileItem.largeFileMessage.
 */
package com.taltadex.abrakchat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.taltadex.classes.FileItem;
import com.lanneto.abrak.R;

class FileItemClickListener implements AdapterView.OnItemClickListener
{
	FileItemClickListener(SelectFileActivity sfa)
	{
		activity = sfa;
	}
	final SelectFileActivity activity;
	@Override
	public void onItemClick(AdapterView<?> adView, View v, final int pos,
			long id)
	{
		final FileItem fi = activity.files.get(pos);
		
		if (fi.file.isDirectory())
		{
			if (fi.file.canRead())
				activity.loadDirectory(fi.path);
			else
			{
				new AlertDialog.Builder(activity.context)
				.setIcon(R.drawable.ic_launcher)
				.setTitle(
						"[" + fi.getName() + "] folder can't be read!")
				.setPositiveButton("OK", null).show();
			}
		}
		else
		{
			// The confirmation's positive button hands this FileItem to SendFileClickListener,
			// which returns its path to the caller.
			if(fi.isWithinSizeLimit() == true)
			{
				new AlertDialog.Builder(activity.context)
				.setTitle("ارسال فایل")
				.setMessage("[" + fi.getName() + "]")
				.setPositiveButton("ارسال", new SendFileClickListener(this, fi))
				.setNegativeButton("لغو", null).show();
			}
			else
			{
				new AlertDialog.Builder(activity.context)
				.setTitle("ارسال فایل")
				.setMessage(FileItem.largeFileMessage)
				.setPositiveButton("تایید", null).show();
			}
		}
	}
}
