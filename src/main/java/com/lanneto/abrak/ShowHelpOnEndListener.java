/*
 * Animation listener that acts only when an animation ends, broadcasting the help action with
 * message "show2". The start, repeat and cancel callbacks do nothing.
 */
package com.lanneto.abrak;

import android.content.Intent;
import com.nineoldandroids.animation.Animator;

class ShowHelpOnEndListener implements Animator.AnimatorListener {
    final UploadPostNewActivity activity;

    ShowHelpOnEndListener(UploadPostNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator transition) {

    }

    @Override
    public void onAnimationRepeat(Animator transition) {

    }

    @Override
    public void onAnimationEnd(Animator transition) {

        // DelayedHelpRunnable broadcasts the same action with "show1", so only the message extra
        // tells the two apart.
        Intent intent = new Intent();
        intent.setAction("com.taltadex.Abrak.Help");
        intent.putExtra("message", "show2");
        activity.sendBroadcast(intent);
    }

    @Override
    public void onAnimationCancel(Animator transition) {

    }
}
