package com.lanneto.abrak;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneto.classes.PreferenceHelper;

class AnimatedItem {
    final UploadPostNewActivity activity;
    View view;
    TextView label;
    ImageView image;
    public Drawable background;
    float translationX;
    float translationY;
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
            com.a.c.a_2.k(view, PreferenceHelper.dpToPx(90) * translationX);
            com.a.c.a_2.l(view, PreferenceHelper.dpToPx(100) * translationY);
        }// endif
    }// endof AnimatedItem

    public void show() {
        if (!activity.animationEnabled) {
            view.setVisibility(View.VISIBLE);
        } else {
            com.a.c.a_2.l(view, activity.screenHeight);
            com.a.c.c.a(view).c((activity.screenHeight - 100) / 2 + (translationY * PreferenceHelper.dpToPx(100)))
                    .a(new OvershootInterpolator(1.0f)).a(500L).b((long) delay)
                    .a();
        }// endif
    }// endof show

    public void hide() {
        if (!activity.animationEnabled) {
            view.setVisibility(View.GONE);
        } else {
            com.a.c.c.a(view)
                    .c(-PreferenceHelper.dpToPx(100))
                    .a(new AccelerateInterpolator()).a(350L)
                    .b((long) (delay - activity.baseDelay) / 2).a();
        }// endif
    }// endof hide
}// endof AnimatedItem
