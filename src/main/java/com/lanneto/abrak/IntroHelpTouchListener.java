/*
 * Scrubs the intro help pages with horizontal drags. progress is a page number: a leftward drag of
 * one full screen width adds 1, and each move hides the hint bulbs. On release progress snaps to a
 * whole page between 0 and 5 and shows that page's bulb or phone. The frame and timeline then
 * follow.
 */
package com.lanneto.abrak;

import android.view.MotionEvent;
import android.view.View;

class IntroHelpTouchListener implements View.OnTouchListener
{

	final IntroHelpActivity activity;

	IntroHelpTouchListener(IntroHelpActivity activity)
	{
		this.activity = activity;
		rawX = 0;
		downX = 0;
		lastX = 0;
		deltaX = 0;
		accDX = 0;
	}

	float lastX;
	float rawX;
	float downX;
	float accDX;
	float deltaX;
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		rawX = ev.getRawX();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = rawX;
			downX = rawX;
			deltaX = 0;
			accDX = 0;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			deltaX = rawX - lastX;
			accDX += deltaX;
			// For example, a 270 px move left on a 1080 px wide screen adds 0.25.
			activity.progress -= deltaX / activity.screenWidth;
			activity.timeline.applyProgress(activity.progress);
			activity.hideLikeBulbs();
			activity.hideNewPostBulb();
			activity.hideFieldBulb();
			if (activity.progress < 5)
				activity.hideSmallPhone();
		}
		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			accDX = 0;
			// snap to a whole page in the direction of the last movement
			if (this.deltaX > 5)
				activity.progress = (int) activity.progress;
			// Example: at progress 2.3, a last step of -8 px gives 3, a step of +8 px truncates to
			// 2, and a step of 3 px rounds to 2.
			if (this.deltaX < -5) {
				activity.progress = ((int) activity.progress + 1);
			}
			if (Math.abs(this.deltaX) <= 5)
				activity.progress = Math.round(activity.progress);

			if (activity.progress == 2)
				activity.showLikeBulbs();
			else
				activity.hideLikeBulbs();
			if (activity.progress == 3)
				activity.showNewPostBulb();
			else
				activity.hideNewPostBulb();
			if (activity.progress == 4)
				activity.showFieldBulb();
			else
				activity.hideFieldBulb();
			// Only the top is capped here; the floor of 0 is applied after every event below.
			if (activity.progress > 5) {
				activity.progress = 5;
			}
			if(activity.progress==5)
				activity.showSmallPhone();
			activity.setInseptorFrame((int) activity.progress);
			activity.timeline.animateProgress(activity.progress);

		}
		lastX = rawX;
		// Keeps progress at 0 or above after every event, so a rightward drag on the first page
		// cannot go below it.
		if (activity.progress < 0)
			activity.progress = 0;
		// Returning false lets the view's own touch handling run as well.
		return false;
	}
}
