/*
 * When the animation ends, starts the stored intent with the activity transition animation
 * disabled, so the new screen follows the finished animation.
 */
package com.lanneto.classes;

import android.content.Intent;
import com.nineoldandroids.animation.Animator;

class NewTaskAnimListener implements Animator.AnimatorListener {
    final FeedActivity owner;
    int started;
    private final Intent intent;

    NewTaskAnimListener(FeedActivity activity, Intent intent) {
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
        // started stops a repeated onAnimationEnd from launching the activity a second time.
        if (started>0) return;
        started++;

        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NO_ANIMATION alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        owner.startActivity(intent);
    }

    @Override
    public void onAnimationCancel(Animator transition) {

    }
}
