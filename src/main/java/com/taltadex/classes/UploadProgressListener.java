/*
 * Passes the uploader's progress to UploadTask, cut down from float to int.
 */
package com.taltadex.classes;

import com.lanneto.classes.ValueListener;

class UploadProgressListener implements ValueListener {
	
	final UploadTask task;
	
	UploadProgressListener(UploadTask task){
		this.task = task;
	}
	@Override
	public void onValueChanged(float value) {
		task.reportProgress((int)value);
	}
}
