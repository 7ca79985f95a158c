/*
 * Moves the right side panel rightward with the finger, then on release decides whether to call
 * closeSideAndLaunch or reopen the panel. Tracking works as in LeftDragTouchListener: downX is
 * fixed at touch down, and deltaX is the last move step.
 */
package com.lanneto.classes;

import android.view.MotionEvent;
import android.view.View;
import com.nineoldandroids.view.ViewHelper;

class SwipeTouchListener implements View.OnTouchListener {
    final FeedActivity owner;
    int deltaX;
    int downX;
    int currentX;
    int lastX;

    SwipeTouchListener(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean isswipe = true;
        currentX = (int) event.getRawX();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = currentX;
            lastX = currentX;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE){

            // Only rightward drags move the panel, and its x equals the drag distance from 0.
            // Example: a 150px drag right sets x to 150.
            if (event.getRawX()-downX>0)
                ViewHelper.setX(((FeedActivity)owner).rightSidePanel, (float) (event.getRawX()-downX));

            deltaX = currentX-lastX;
            lastX = currentX;
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            // A release within 10px of the start whose last step went left counts as a tap:
            // closeSideAndLaunch(null) runs and false is returned, so the touch is not consumed. A
            // last step of 0 or more also closes the panel; only a leftward last step on a longer
            // drag reopens it.
            if ( Math.abs(downX-currentX) < 10 && deltaX < 0) { // 10 pixels
                isswipe = false; // Not consumed as a swipe
                owner.closeSideAndLaunch(null);
            } else if (deltaX >= 0) { // Swipe goes right
                owner.closeSideAndLaunch(null);
            } else {
                owner.OpenRightSide(null);
            }
        }

        return isswipe;
    }
}
