package com.taltadex.classes;

import com.lanneto.classes.ValueListener;

/**
 * Ignores progress so the thumbnail upload stays out of the bar.
 */
class EmptyUploadListener implements ValueListener {
	
	final UploadTask task;
	
	EmptyUploadListener(UploadTask task){
		this.task = task;
	}
	@Override
	public void onValueChanged(float value) {
		//Progress of the thumbnail upload is not reported.
	}
}
