/*
 * When the animation ends, sets the feed back to normal slide mode, moves the right side panel off
 * screen and launches the stored intent if there is one.
 */
package com.lanneto.classes;

import android.content.Intent;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

class StartActivityAnimListener implements Animator.AnimatorListener {
    final FeedActivity owner;
    int started;
    private final Intent intent;

    StartActivityAnimListener(FeedActivity activity, Intent intent) {
        this.owner = activity;
        this.intent = intent;
        started = 0;
    }

    @Override
    public void onAnimationStart(Animator transition) {

    }

    @Override
    public void onAnimationRepeat(Animator transition) {
    }

    @Override
    public void onAnimationEnd(Animator transition) {
        // started makes the mode and panel reset and the launch happen only once, even if onAnimationEnd fires
        // again.
        if (started>0) return;
        started++;

        owner.slideMode = SlideMode.normal;
        ViewHelper.setX(((FeedActivity) owner).rightSidePanel,FeedActivity.screenWidth * 2);

        // A null intent only resets the panel and starts nothing.
        if (intent!=null) owner.startActivity(intent);
    }

    @Override
    public void onAnimationCancel(Animator transition) {

    }
}
