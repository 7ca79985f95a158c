/*
 * Moves the right side panel with the finger while the touch moves, then on release opens it or
 * calls closeSideAndLaunch depending on the direction of the last step. Positions are raw screen x
 * values: downX is fixed at touch down, and deltaX holds only the most recent move step.
 */
package com.lanneto.classes;

import android.view.MotionEvent;
import android.view.View;
import com.nineoldandroids.view.ViewHelper;

class LeftDragTouchListener implements View.OnTouchListener {
    final FeedActivity owner;
    int deltaX;
    int downX;
    int currentX;
    int lastX;

    LeftDragTouchListener(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        currentX = (int) event.getRawX();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = currentX;
            lastX = currentX;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // The panel's x is 0.6 of the screen width plus the drag offset, and the panel follows
            // only drags that keep that x above 0. Example: with width 1000, a 200px drag left
            // sets x to 400.
            if (event.getRawX() - downX > -FeedActivity.screenWidth*0.6)
                ViewHelper.setX(((FeedActivity) owner).rightSidePanel, (float) (FeedActivity.screenWidth*0.6 + event.getRawX() - downX));

            deltaX = currentX - lastX;
            lastX = currentX;
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A last step of 0 or 1px counts as not rightward, so it opens the panel.
            if (deltaX > 1) { // Swipe goes right
                owner.closeSideAndLaunch(null);
            } else {
                owner.OpenRightSide(null);
            }
        }

        return true;
    }
}
