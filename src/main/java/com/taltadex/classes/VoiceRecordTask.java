/*
 * Animates the recording indicator while a voice recording runs. onPreExecute places the indicator
 * beside the talk button; doInBackground polls the recorder's peak amplitude every 50 ms while
 * owner.isRecording stays true and publishes it; each update pulses the indicator's scale, and
 * when the loop ends the indicator shrinks away. The loop stops only when something clears
 * owner.isRecording.
 */
package com.taltadex.classes;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.taltadex.managers.AppUtils;
import com.lanneto.abrak.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class VoiceRecordTask extends AsyncTask {
	final ChatView owner;

	public VoiceRecordTask(ChatView chatView) {
		owner = chatView;
	}

	protected String recordLoop(String... params) {
		while (owner.isRecording) {
			try {
				// isRecording is checked again because it can change during the sleep; an
				// IllegalStateException from getMaxAmplitude is ignored and polling continues.
				if (owner.mediaRecorder != null && owner.isRecording) {
					publishProgress(new Integer[] { owner.mediaRecorder
							.getMaxAmplitude() });
				}
			} catch (IllegalStateException ignored) {
			}
			try {
				Thread.sleep(50L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	protected void animateOut(String response) {
		ViewPropertyAnimator.animate(owner.recordingView).scaleX(0.0F).scaleY(0.0F).alpha(0.0F).setDuration(150L)
				.setInterpolator(new AccelerateInterpolator()).start();
		super.onPostExecute(response);
	}

	protected void animateAmplitude(Integer[] progress) {
		// Amplitude 0 gives scale 1.5 and 16000 gives 3.5, so louder input enlarges the indicator.
		float scale = 1.5F + progress[0] / 8000F;
		ViewPropertyAnimator.animate(owner.recordingView).scaleX(scale).scaleY(scale).alpha(1.0F).setDuration(50L)
				.setInterpolator(new AccelerateInterpolator()).start();
		super.onProgressUpdate(progress);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return recordLoop();
	}

	@Override
	protected void onPostExecute(Object object) {
		animateOut((String) object);
	}

	@Override
	protected void onPreExecute() {
		owner.recordingView = owner.parentView.findViewById(R.id.eq);
		View row_1 = owner.parentView.findViewById(R.id.v_talk);
		View row_2 = owner.parentView.findViewById(R.id.row_1);

		ViewHelper.setX(owner.recordingView,
				ViewHelper.getX(row_1) + ViewHelper.getX(owner.talkButton)
						+ AppUtils.dpToPx(16));
		ViewHelper.setY(owner.recordingView, ViewHelper.getY(row_2));
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// The cast holds because publishProgress was given an Integer[] as its varargs array.
		animateAmplitude((Integer[]) values);
	}
}
