package com.lanneto.classes;

import android.content.Intent;
import com.nineoldandroids.view.ViewHelper;

class StartActivityAnimListener implements com.a.a.b_2 {
    final FeedActivity owner;
    int started;
    private final Intent intent;

    StartActivityAnimListener(FeedActivity activity, Intent intent) {
        this.owner = activity;
        this.intent = intent;
        started = 0;
    }

    @Override
    public void a(com.a.a.a_2 transition) {

    }

    @Override
    public void b(com.a.a.a_2 transition) {
    }

    @Override
    public void c(com.a.a.a_2 transition) {
        // started makes the mode and panel reset and the launch happen only once, even if c fires
        // again.
        if (started>0) return;
        started++;

        owner.slideMode = SlideMode.normal;
        ViewHelper.setX(((FeedActivity) owner).rightSidePanel,FeedActivity.screenWidth * 2);

        // intent may be null, and then only the state is reset.
        if (intent!=null) owner.startActivity(intent);
    }

    @Override
    public void d(com.a.a.a_2 transition) {

    }
}
