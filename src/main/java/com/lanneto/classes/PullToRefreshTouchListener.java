/*
 * Turns a downward pull at the top of the feed list into a refresh. While the finger moves, the
 * refresh indicator slides and rotates in proportion to the pull; on release it either animates
 * back or loadNewer is called. Touches are ignored while loadingUp is set, when the list has no
 * children, or when the first child is not at the top. The listener reports an event as consumed
 * only when the pull sum is positive, so other touches go on to the list.
 */
package com.lanneto.classes;

import android.view.MotionEvent;
import android.view.View;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

class PullToRefreshTouchListener implements View.OnTouchListener {
    final FeedActivity owner;
    float downY;
    float currentY;
    float progress;
    float accumulatedY;
    /**
     * Pull distance in pixels that triggers a refresh; progress reaches 1 at this distance.
     */
    private final int threshold;

    PullToRefreshTouchListener(FeedActivity activity, int threshold) {
        this.owner = activity;
        this.threshold = threshold;
        downY = 0;
        currentY = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The raw y is cast to int, so every step is a whole number of pixels.
        currentY = (int) event.getRawY();

        // The down position and the sum reset before the guards below, so each gesture starts from
        // zero even when a guard then skips it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = currentY;
            accumulatedY = 0;
        }

        boolean consumed = false;
        if ( ((FeedActivity)owner).loadingUp)
            return consumed; // Do not listen when loading up

        // An empty list has no first child to measure, so no pull is tracked.
        if (owner.getListView().getChildCount()==0)
            return consumed;

        if (owner.getListView().getChildAt(0).getTop() != 0)
            return consumed; // Must be at the scroll top to check pull to refresh

        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if (downY == 0) { // ACTION_DOWN didn't catch it
                downY = currentY;
                accumulatedY = 0;
            }

            // accumulatedY sums step deltas, so pulling back up reduces it. Example: threshold 200
            // and a 100px pull give progress 0.5, so setTranslationY gets 0.5*dpToPx(80) and setRotation gets 90.
            accumulatedY += (currentY - downY);
            // Moving downY each step makes the next delta relative to this event.
            downY = currentY;
            progress = accumulatedY / threshold;

            ViewHelper.setScaleX(owner.refreshBg, 1);
            ViewHelper.setScaleY(owner.refreshBg, 1);
            ViewHelper.setAlpha(owner.refreshBg, 1);
            ViewHelper.setTranslationY(owner.refreshBg, progress * PreferenceHelper.dpToPx(80));

            ViewHelper.setRotation(((FeedActivity) owner).refreshCircle, progress * 180);
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

            // Below the threshold, the indicator and the circle animate back to rest over 300 ms;
            // at or above it, loadNewer starts the refresh. Example: threshold 200 and a sum of
            // 250 call loadNewer and then animateRefresh(true).
            if (accumulatedY < threshold){
                ViewPropertyAnimator.animate(owner.refreshBg).translationY(0).setDuration(300L).start();
                ViewPropertyAnimator.animate( ((FeedActivity)owner).refreshCircle).rotation(0).setDuration(300L).start();
            } else {
                owner.loadNewer();
            }
            owner.animateRefresh(accumulatedY >= threshold);
            // Zeroing downY lets the move branch start a fresh gesture if no down event arrives
            // first.
            downY = 0;
        }

        // accumulatedY still holds this gesture's sum after release, so an up event that ends a
        // positive pull is consumed too.
        if (accumulatedY>0) consumed = true;
        return consumed;
    }
}
