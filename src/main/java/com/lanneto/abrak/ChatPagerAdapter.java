package com.lanneto.abrak;

import android.support.v4.app.Fragment;

import java.util.List;

class ChatPagerAdapter extends android.support.v4.app.t {
    final ChatMainActivity activity;
    private List fragments;

    public ChatPagerAdapter(ChatMainActivity activity, android.support.v4.app.n fm, List fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int i) {
        return (Fragment) this.fragments.get(i);
    }

    @Override
    public int b() {
        return this.fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return "";
    }
}
