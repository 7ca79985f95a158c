/*
 * Turns horizontal swipes on the friend finder into card moves. Moves drag the stacked cards, and
 * on release a short movement counts as a tap. A longer one can fling the top card, the one at
 * shownCount, left or right and advance shownCount. Positions are raw screen x values, so they do
 * not shift as the cards move under the finger.
 */
package com.lanneto.abrak;

import android.view.MotionEvent;
import android.view.View;

class FindFriendTouchListener implements View.OnTouchListener
{

	final FindFriendActivity activity;

	FindFriendTouchListener(FindFriendActivity activity)
	{
		this.activity = activity;
	}

	int lastX;
	int rawX;
	int downX = 0;
	int deltaX;

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		rawX = (int) ev.getRawX();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = rawX;
			downX = rawX;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			deltaX = rawX - lastX;
			lastX = rawX;
			if (activity.isLoading)
				return false;
			if(activity.hasError)
				return false;
			
			// Passes the total offset from the down point, not the last step; the loop expects
			// cards to hold at least 20 entries.
			for (int i = 0; i < 20; i++) {
				activity.cards[i].dragBy(rawX - downX);
			}
		}

		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// One thirtieth of the screen width, e.g. 24 px on a 720 px screen. Up to 24 px is a
			// tap, and over 48 px in total flings.
			float speed1 = activity.screenWidth / 30;
			if (activity.shownCount >= activity.cards.length)
				return true;

			// a short movement counts as a tap
			if (Math.abs(downX - rawX) <= speed1) {
				// Taps are handled before the loading and error checks, so in the error state a
				// tap shows the pending profiles.
				if(activity.hasError)
					activity.showPendingProfiles();
				else
					activity.openProfile();
				return true;
			}
			if (activity.isLoading)
				return false;
			if(activity.hasError)
				return false;
			if (downX - rawX > 2 * speed1) {
				activity.cards[activity.shownCount].flingOut(-1);
				activity.shownCount++;
				activity.refreshCards();
				return true;
			} else if (rawX - downX > 2 * speed1) {
				activity.cards[activity.shownCount].flingOut(1);
				activity.shownCount++;
				activity.refreshCards();
				return true;
			}
			Math.abs(this.deltaX);
			// A smaller total still flings if the last move step passed the threshold, as in a
			// quick flick.
			if (this.deltaX < -speed1) {
				activity.cards[activity.shownCount].flingOut(-1);
				activity.shownCount++;
			} else if (this.deltaX > speed1) {
				activity.cards[activity.shownCount].flingOut(1);
				activity.shownCount++;
			}

			activity.refreshCards();

		}
		return true;
	}
}
