package com.lanneto.classes;

import android.content.Intent;

class NewTaskAnimListener implements com.a.a.b_2 {
    final FeedActivity owner;
    int started;
    private final Intent intent;

    NewTaskAnimListener(FeedActivity activity, Intent intent) {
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
        if (started>0) return;
        started++;

        // setFlags replaces any flags already set on the intent. Because started guards it, the
        // intent starts only once.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        owner.startActivity(intent);
    }

    @Override
    public void d(com.a.a.a_2 transition) {

    }
}
