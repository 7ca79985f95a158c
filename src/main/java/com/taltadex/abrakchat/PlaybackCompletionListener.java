/*
 * When playback finishes, animates the play button back to full size and opacity and shrinks and
 * fades the pause button to nothing, both over 250 ms, so that only the play button shows.
 */
package com.taltadex.abrakchat;

import android.media.MediaPlayer;
import com.nineoldandroids.view.ViewPropertyAnimator;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaPlayerActivity activity;

	PlaybackCompletionListener(MediaPlayerActivity mediaPlayerActivity) {
		activity = mediaPlayerActivity;
	}

	public void onCompletion(MediaPlayer mp) {
        ViewPropertyAnimator.animate(activity.playView).scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(250L).start();
        ViewPropertyAnimator.animate(activity.pauseView).scaleX(0.0F).scaleY(0.0F).alpha(0.0F).setDuration(250L).start();
	}
}
