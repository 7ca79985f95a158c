/*
 * Background task that moves the owner's pages to a given index after a delay. doInBackground
 * takes two Integers, the target index and the delay in milliseconds. It sleeps, sets scrollOffset
 * to index times pageSpacing, messages mainHandler, waits 450 ms more and messages pageHandler.
 * onPostResult is an empty hook.
 */
package com.lanneto.classes;

import android.os.AsyncTask;

class SlideTask extends AsyncTask<Object, Void, String> {
	final FieldSwitchActivity owner;

	SlideTask(FieldSwitchActivity fieldSwitchActivity) {
		owner = fieldSwitchActivity;
	}

	protected String sleepAndScroll(Integer[] params) {
		try {
			int milliseconds = ((Integer) params[1]).intValue();
			int newPosition = ((Integer) params[0]).intValue();
			Thread.sleep(milliseconds);
			owner.scrollOffset = (float) (owner.pageSpacing * newPosition);
			owner.mainHandler.obtainMessage().sendToTarget();
			Thread.sleep(450);
			owner.pageHandler.obtainMessage().sendToTarget();

		} catch (InterruptedException e) {

			e.printStackTrace();
		}

		return "";
	}

	@Override
	protected String doInBackground(Object... params) {
		// The caller must create params as an Integer[], because an Object[] holding Integers
		// fails this cast.
		return sleepAndScroll((Integer[]) params);
	}

	@Override
	protected void onPostExecute(String result) {
		onPostResult(result);
	}

	protected void onPostResult(String result) {

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
