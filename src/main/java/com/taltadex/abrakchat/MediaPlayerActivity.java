/*
 * Plays one media file given by the MediaPath extra, with a seek bar, a total-length label and a
 * play/pause button that cross-fades two icons. onCreate builds the views and prepares a
 * MediaPlayer synchronously. It starts playback unless preparing failed and finished the activity.
 * TogglePlay switches between play and pause based on the player's state. The player is released
 * either by the back key or in onDestroy.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taltadex.managers.AppUtils;
import com.lanneto.abrak.R;

public class MediaPlayerActivity extends Activity {
	Context context;
	MediaPlayer player;
	SeekBar seekBar;
	TextView timeView, lengthView;
	View playView, pauseView, playerArea;
	Handler handler = new Handler();

	String mediaPath = "";
	
	public void TogglePlay(View v) {
		if (player.isPlaying())
			pause();
		else
			play();
	}

	public void initViews() {
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		timeView = (TextView) findViewById(R.id.tv_time);
		lengthView = (TextView) findViewById(R.id.tv_length);
		playView = findViewById(R.id.v_play);
		pauseView = findViewById(R.id.v_pause);
		playerArea = findViewById(R.id.player_area);
		
		// The pause icon starts invisible and collapsed, so only the play icon shows until play()
		// swaps them.
		ViewHelper.setAlpha(pauseView, 0f);
		ViewHelper.setScaleX(pauseView, 0f);
		ViewHelper.setScaleY(pauseView, 0f);
	}
	
	public void preparePlayer() {
		player = new MediaPlayer();
		try {
			player.setDataSource(mediaPath);
			// prepare() blocks until the file is ready. Any failure shows an error toast, finishes
			// the activity and skips the length and seek bar setup.
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "خطا!", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// getDuration is in milliseconds: 125000 gives 125 s, so minutes 2 and seconds 5 are
		// passed to AppUtils.twoDigits.
		int minutes = (int) (player.getDuration() / 1000) / 60;
		int seconds = (int) (player.getDuration() / 1000) % 60;
		lengthView.setText(AppUtils.twoDigits(minutes) + ":" + AppUtils.twoDigits(seconds));

		// The seek bar's range is the duration in milliseconds, so its progress uses the same unit
		// as the player's position.
		seekBar.setMax(player.getDuration());
		seekBar.setOnSeekBarChangeListener(new MediaSeekBarListener(MediaPlayerActivity.this));

		player.setOnCompletionListener(new PlaybackCompletionListener(MediaPlayerActivity.this));
	}
	
	public void play() {
		ViewPropertyAnimator.animate(playView).scaleX(0f).scaleY(0f).alpha(0f).setDuration(250L).start();
		ViewPropertyAnimator.animate(pauseView).scaleX(1f).scaleY(1f).alpha(1f).setDuration(250L).start();

		player.start();

		// Because this is called on the UI thread, runOnUiThread runs PlaybackProgressUpdater
		// right away instead of queueing it.
		runOnUiThread(new PlaybackProgressUpdater(MediaPlayerActivity.this));
	}
	
	public void pause() {
		ViewPropertyAnimator.animate(playView).scaleX(1f).scaleY(1f).alpha(1f).setDuration(250L).start();
		ViewPropertyAnimator.animate(pauseView).scaleX(0f).scaleY(0f).alpha(0f).setDuration(250L).start();

		player.pause();
	}
	
	@Override
	public void onBackPressed() {
		player.release();
		player = null;
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_media_player);
		super.onCreate(savedInstanceState);
		context = this;
		
		mediaPath = getIntent().getExtras().getString("MediaPath");
		mediaPath = mediaPath.replaceFirst("file:///", "");
		
		initViews();
		preparePlayer();
		// Playback starts immediately when the screen opens, unless the file could not be read.
		if (!isFinishing())
			play();
	}

	@Override
	protected void onDestroy() {
		// Back has already released the player; any other way out releases it here.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

}
