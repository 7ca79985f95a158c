/*
 * Holds one audio session keyed by sessionId and draws its part of a chat row from a SessionState.
 * Each setState call made while a view is bound redraws through updateViewForState, which picks
 * the spinner with progress, the waiting text, the play button or the accept button. Accept and
 * play each send a type 9 OutgoingMessage through ChatManager that carries the command and
 * fileName, then move the state to ready. startPlayback streams the local file or the server copy
 * with a MediaPlayer. bindView must run before show, because show dereferences view.
 */
package com.taltadex.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.taltadex.classes.OutgoingMessage;
import com.lanneto.abrak.R;
import com.lanneto.classes.ValueListener;

import java.io.IOException;

public class HamnavaManager {
	public String sessionId = "";
	public SessionState state = SessionState.sending;
	public boolean isLocal = false;
	public String localPath = "";
	public String fileName = "";
	public Context context;
	public MediaPlayer player;
	public View view;
    ValueListener listener; 

	public HamnavaManager(Context ctx) {
		context = ctx;
	}

	private void updateViewForState() {
		// playing and pause fall to default and leave the view as last drawn, so the controls from
		// ready stay visible during playback.
		switch (state) {
		case sending:
			showProgress();
			break;
		case waitingToAccept:
			showWaiting();
			break;
		case ready:
			showPlayButton();
			break;
		case invited:
			showAcceptButton();
			break;
		default:
			break;
		}

	}

	private void showAcceptButton() {
		
		Button h_accept = (Button)view.findViewById(R.id.h_accept);
		h_accept.setVisibility(android.view.View.VISIBLE);
		// setOnClickListener replaces any earlier handler, so redrawing the invited state
		// repeatedly leaves one listener.
		h_accept.setOnClickListener(new AcceptClickListener(this,h_accept));
	}

	private void showPlayButton() {
		View v_load =   view.findViewById(R.id.v_loading);
		View v_play =   view.findViewById(R.id.v_play);

		// INVISIBLE keeps the spinner's layout space while the play button appears.
		v_load.setVisibility(View.INVISIBLE); 
		v_play.setVisibility(View.VISIBLE); 
		
		v_play.setOnClickListener(new PlayClickListener(this));
	}

	private void showProgress() {
		
		View v_load =   view.findViewById(R.id.v_loading); 
		Animation inFromTopAnimation = AnimationUtils.loadAnimation(context,
				R.anim.loading_rotate_chat);
		v_load.startAnimation(inFromTopAnimation);
		
		final TextView tv =(TextView)view.findViewById(R.id.h_status);

        listener = new ProgressTextListener(this,tv);
        // bindValue receives localPath and the listener, and returns the value shown right now.
        // ProgressTextListener writes later values in the same form.
        float percent = AnimatedValueRegistry.bindValue(localPath,listener,null);
		// The float is concatenated directly, so a percent of 42.5 shows as "42.5 %" and 7 shows
		// as "7.0 %".
		tv.setText(new StringBuilder(percent+"").append(" %").toString()); 
	}

	private void showWaiting() {
		View v_load =   view.findViewById(R.id.v_loading); 
		Animation inFromTopAnimation = AnimationUtils.loadAnimation(context,
				R.anim.loading_rotate_chat);
		v_load.startAnimation(inFromTopAnimation);
		 
		final TextView tv =(TextView)view.findViewById(R.id.h_status);
		tv.setText("Waiting To accept"); 
	}

	public void Accept() {

		OutgoingMessage om = new OutgoingMessage(context);
		// The AcceptHamnava command addresses the session by sessionId and names the file in
		// payload. Switching to ready then redraws to the play button if a view is bound.
		om.type = 9;
		om.target = sessionId;
		om.command = "AcceptHamnava";
		om.payload = fileName;

		ChatManager.sendPacket(om, context);
		
		this.setState(SessionState.ready);
	}


	public void show() {
		view.setVisibility(View.VISIBLE);
		updateViewForState();
	}

	public void bindView(View migrateView) {
		view = (View)migrateView.findViewById(R.id.hamnava);
		final TextView tv =(TextView)view.findViewById(R.id.h_status);
		// The old listener is dropped before redrawing. If the state is still sending,
		// showProgress makes a fresh one tied to the new status view.
		listener = null;
		updateViewForState();
	}

	public void setState(SessionState s) {
		state = s;
		// Without a bound view only the state is stored, and the next bindView or show draws it.
		if (view!=null)
			updateViewForState();
	}

	public void play() {//send play message 
		OutgoingMessage om = new OutgoingMessage(context);
		om.type = 9;
		om.target = sessionId;
		om.command = "PlayHamnava";
		om.payload = fileName;

		ChatManager.sendPacket(om, context);

		this.setState(SessionState.ready);
	}

	public void startPlayback() {
		this.setState(SessionState.playing);
		// Local sessions play straight from localPath. Otherwise serverBaseUrl and fileName are
		// joined with no separator, so any slash must already be part of fileName.
		String url = isLocal ? localPath : ServerConfig.serverBaseUrl
				+ fileName;

		// Any earlier player is released first, so each session holds at most one MediaPlayer.
		if (player != null) {
			player.release();
			player = null;
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);  
		try {
			
			player.setDataSource(url);
			// prepare is synchronous, so for a remote URL it blocks the caller until the player is
			// ready to start.
			player.prepare();
			player.start();
			// On success the state stays at playing. Any of the caught exceptions falls through to
			// releasing the player and returning to ready.
			return;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  
		player.release();
		player = null;
		this.setState(SessionState.ready);
		
	}
}
