package com.lanneto.classes;

class RightSlideAnimListener implements com.a.a.b_2 {
    final FeedActivity owner;

    RightSlideAnimListener(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public void a(com.a.a.a_2 transition) {

    }

    @Override
    public void b(com.a.a.a_2 transition) {

    }

    @Override
    public void c(com.a.a.a_2 transition) {
        // Marks the side panel as open once callback c runs; the other callbacks do nothing.
        owner.slideMode = SlideMode.right;
    }

    @Override
    public void d(com.a.a.a_2 transition) {

    }
}
