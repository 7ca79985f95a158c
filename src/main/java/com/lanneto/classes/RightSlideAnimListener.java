package com.lanneto.classes;

import com.nineoldandroids.animation.Animator;

class RightSlideAnimListener implements Animator.AnimatorListener {
    final FeedActivity owner;

    RightSlideAnimListener(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onAnimationStart(Animator transition) {

    }

    @Override
    public void onAnimationRepeat(Animator transition) {

    }

    @Override
    public void onAnimationEnd(Animator transition) {
        // Marks the side panel as open once onAnimationEnd runs; the other callbacks do nothing.
        owner.slideMode = SlideMode.right;
    }

    @Override
    public void onAnimationCancel(Animator transition) {

    }
}
