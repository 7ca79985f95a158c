/*
 * Tracks one download's progress under a key and passes each change to optional listeners.
 */
package com.taltadex.classes;

import com.lanneto.classes.ActionCallback;
import com.lanneto.classes.ValueListener;

public class DownloadTask 
{
	public String key = "";
    /**
     * -1 means not started; cancel sets 101, which isInProgress treats like completion.
     */
    public float progress = -1.0f;
    public ValueListener progressListener = null;
    public ActionCallback completionListener = null;
	
	private boolean cancelled = false;
	
	public DownloadTask(String key) {
		this.key = key;
	}
	
	public void setProgress(float progress) {
		this.progress = progress;
		if (progressListener != null)
			progressListener.onValueChanged(progress);
	}
	
	public boolean isInProgress() {
		// Not started, or cancelled
		if (progress < 0.0f || cancelled == true) {
			return false;
		}
		// in progress or completed (101)
		else
			return true;
	}
	
	/**
	 * Cancelling reports completion, so completion listeners also run for a cancelled task.
	 */
	public void cancel() {
		progress = 101.0f;
		cancelled = true;
		if (completionListener != null)
			completionListener.onComplete();
	}
}
