/*
 * Wraps one view of its activity, made of a label and an image, and moves it onto or off the
 * screen. When the activity has animation disabled, it only toggles visibility. When animating,
 * the constructor places the view on a grid scaled by 90dp per horizontal step and 100dp per
 * vertical step. show then slides it up from below the screen with an overshoot, and hide
 * accelerates it above the top edge. Both use this item's own delay, so items can be staggered.
 */
package com.lanneto.abrak;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneto.classes.PreferenceHelper;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

class AnimatedItem {
    final UploadPostNewActivity activity;
    View view;
    TextView label;
    ImageView image;
    public Drawable background;
    float translationX;
    float translationY;
    /**
     * Start delay in milliseconds for show; hide reuses it after subtracting the activity's base
     * delay and halving it.
     */
    float delay;

    public AnimatedItem(UploadPostNewActivity activity, View view, float translationX, float translationY, int delay) {
        this.activity = activity;
        this.view = view;
        this.translationX = translationX;
        this.translationY = translationY;
        this.delay = delay;
        label = (TextView) view.findViewById(R.id.tv);
        image = (ImageView) view.findViewById(R.id.image);
        background = image.getBackground();
        label.setTypeface(activity.typeface);

        if (activity.animationEnabled) {
            // Grid placement in pixels; for example translationX 2 puts the view at dpToPx(180)
            // from the left.
            ViewHelper.setX(view, PreferenceHelper.dpToPx(90) * translationX);
            ViewHelper.setY(view, PreferenceHelper.dpToPx(100) * translationY);
        }// endif
    }// endof AnimatedItem

    public void show() {
        if (!activity.animationEnabled) {
            view.setVisibility(View.VISIBLE);
        } else {
            ViewHelper.setY(view, activity.screenHeight);
            // Target Y is (screenHeight - 100) / 2 plus translationY rows of 100dp; for example
            // screenHeight 1000 and translationY 1 gives 450 + dpToPx(100).
            ViewPropertyAnimator.animate(view).y((activity.screenHeight - 100) / 2 + (translationY * PreferenceHelper.dpToPx(100)))
                    .setInterpolator(new OvershootInterpolator(1.0f)).setDuration(500L).setStartDelay((long) delay)
                    .start();
        }// endif
    }// endof show

    public void hide() {
        if (!activity.animationEnabled) {
            view.setVisibility(View.GONE);
        } else {
            // The view ends at minus dpToPx(100), fully above the top edge. The start delay is
            // (delay - baseDelay) / 2, so items that came in later also leave later, at half the
            // stagger; for example delay 300 and baseDelay 100 gives 100 ms.
            ViewPropertyAnimator.animate(view)
                    .y(-PreferenceHelper.dpToPx(100))
                    .setInterpolator(new AccelerateInterpolator()).setDuration(350L)
                    .setStartDelay((long) (delay - activity.baseDelay) / 2).start();
        }// endif
    }// endof hide
}// endof AnimatedItem
