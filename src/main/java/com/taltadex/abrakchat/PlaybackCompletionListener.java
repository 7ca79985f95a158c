package com.taltadex.abrakchat;

import android.media.MediaPlayer;

/**
 * When playback ends, the play and pause views swap.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaPlayerActivity activity;

	PlaybackCompletionListener(MediaPlayerActivity mediaPlayerActivity) {
		activity = mediaPlayerActivity;
	}

	public void onCompletion(MediaPlayer mp) {
        // The play view gets 1.0 for each value and the pause view gets 0.0, with the same 250L.
        com.a.c.c.a(activity.playView).j(1.0F).k(1.0F).l(1.0F).a(250L).a();
        com.a.c.c.a(activity.pauseView).j(0.0F).k(0.0F).l(0.0F).a(250L).a();
	}
}
