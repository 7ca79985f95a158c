/*
 * Updates the time label and the seek bar from the player's position, and repeats every 100 ms
 * through the activity's handler while playback continues.
 */
package com.taltadex.abrakchat;

import com.taltadex.managers.AppUtils;

class PlaybackProgressUpdater implements Runnable {
	final MediaPlayerActivity activity;

	PlaybackProgressUpdater(MediaPlayerActivity mediaPlayerActivity) {
		activity = mediaPlayerActivity;
	}

	public void run() {
		if (activity.player != null) {
			// The position is in milliseconds. For example, 125400 gives 2 minutes and 5 seconds,
			// each shown through twoDigits.
			int totalSecs = activity.player.getCurrentPosition();
			int minutes = totalSecs / 60000;
			int seconds = (totalSecs % 60000) / 1000;
			activity.timeView.setText(AppUtils.twoDigits(minutes) + ":" + AppUtils.twoDigits(seconds));
			activity.seekBar.setProgress(totalSecs);
		}
		// Re-posts itself only while playing, so after a pause or completion it must be posted
		// again to resume updates.
		if (activity.player != null && activity.player.isPlaying()) {
			activity.handler.postDelayed(this, 100);
		}
	}
}
