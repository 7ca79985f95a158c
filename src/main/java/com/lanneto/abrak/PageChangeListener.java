/*
 * Keeps the chat activity's title, search button and tab indicators in step with its pager.
 * Selecting a page closes the search bar, sets the title from tabTitles and remembers the page.
 * Scrolling cross-fades the current and next tab views between alpha 1.0 and 0.5. When scrolling
 * settles, every tab drops to 0.5 and the current one goes back to 1.0.
 */
package com.lanneto.abrak;

import com.nineoldandroids.view.ViewHelper;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ChatMainActivity activity;
    /**
     * Last selected page, read when scrolling settles to restore full alpha on its tab.
     */
    int currentPage;

    PageChangeListener(ChatMainActivity activity) {
        this.activity = activity;
        currentPage = 0;
    }

    @Override
    public void onPageSelected(int position) {
        activity.CloseSearchBar(null);
        activity.titleView.setText(activity.tabTitles[position]);
        currentPage = position;

        if (position == 2) {
            ViewHelper.setAlpha(activity.searchButton, 1.0f);
        }// endif

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only while moving from page 0 to page 1 does the search button fade in with the offset;
        // halfway gives alpha 0.5.
        if (position == 0) ViewHelper.setAlpha(activity.searchButton, positionOffset);
        // For example, offset 0.4 gives the current tab 0.8 and the next tab 0.7.
        ViewHelper.setAlpha(activity.tabViews[position], 1.0f - (positionOffset / 2));
        if (position + 1 < activity.tabViews.length)
            ViewHelper.setAlpha(activity.tabViews[position + 1], 0.5f + (positionOffset / 2));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the idle scroll state; the loop expects at least three tab views.
        if (state == 0) {
            for (int i = 0; i < 3; i++)
                ViewHelper.setAlpha(activity.tabViews[i], 0.5f);
            ViewHelper.setAlpha(activity.tabViews[currentPage], 1.0f);
        }// endif

    }
}// endof PageChangeListener
