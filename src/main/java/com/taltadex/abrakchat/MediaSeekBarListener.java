/*
 * Seeks the activity's MediaPlayer when the user drags the seek bar, using the progress value as
 * the seek position.
 */
package com.taltadex.abrakchat;

import android.widget.SeekBar;

class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MediaPlayerActivity activity;

	MediaSeekBarListener(MediaPlayerActivity mediaPlayerActivity) {
		activity = mediaPlayerActivity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The fromUser check ignores progress set from code, such as PlaybackProgressUpdater's
		// setProgress, so those updates don't seek the player back.
		if (activity.player != null && fromUser) {
			activity.player.seekTo(progress);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
