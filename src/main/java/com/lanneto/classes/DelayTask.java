/*
 * Sleeps in the background for the number of milliseconds in the first argument. The static ready
 * flag stays false from onPreExecute until onPostExecute sets it back to true on the UI thread.
 */
package com.lanneto.classes;

import android.os.AsyncTask;

public class DelayTask extends AsyncTask<Integer, Integer, String> {
	public static boolean ready = true;
	protected String delay(Integer... args) {
		  try {
			Thread.sleep(args[0]);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}


	protected void onDelayFinished(String delayed) {
		  ready = true;
		  super.onPostExecute(delayed);
	}
	@Override
	protected String doInBackground(Integer... args) {
		  return delay(args);
	}

	@Override
	protected void onPostExecute(String result) {
		  onDelayFinished(result);
	}

	@Override
	protected void onPreExecute() {
		ready = false;
		super.onPreExecute();
	}
}
