/*
 * On the confirm button, ends SelectFileActivity with RESULT_OK and an Intent whose "File" extra
 * holds the chosen file's path, returning it to the activity that started the picker.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.taltadex.classes.FileItem;

class SendFileClickListener implements DialogInterface.OnClickListener
{
	final FileItemClickListener listener;
	private final FileItem fileItem;
	SendFileClickListener(FileItemClickListener ficl, FileItem f)
	{
		listener = ficl;
		fileItem = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent result = new Intent();
		result.putExtra("File", fileItem.path);
		listener.activity.setResult(Activity.RESULT_OK, result);
		listener.activity.finish();
	}
}
