/*
 * Pager adapter serving fragments by position from a list supplied by the chat activity; the page
 * count follows the list size, and every page title is empty.
 */
package com.lanneto.abrak;

import android.support.v4.app.Fragment;

import java.util.List;

class ChatPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final ChatMainActivity activity;
    /**
     * Raw list; each element must be a Fragment, since getItem casts it.
     */
    private List fragments;

    public ChatPagerAdapter(ChatMainActivity activity, android.support.v4.app.FragmentManager fm, List fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) this.fragments.get(i);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
