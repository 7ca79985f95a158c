/*
 * Keeps a floating letter header in step with scrolling of the contact list. The header is hidden
 * while the first row is still mostly on screen. Otherwise it shows the first visible name's
 * initial, and at a boundary between initials it is pinned to that row's top so it slides away
 * with the row.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.widget.AbsListView;
import com.nineoldandroids.view.ViewHelper;

import com.taltadex.managers.AppUtils;

class ContactScrollListener implements AbsListView.OnScrollListener
{
    View firstChild;
    final ContactListFragment fragment;

    ContactScrollListener(ContactListFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        firstChild = fragment.listView.getChildAt(0);
        if (firstChild != null)
        {
            // At firstVisibleItem 0 the header stays hidden until less than 56dp of the first row
            // remains. For a 72dp row, -72 + 56 = -16, so it stays hidden while the row's top is
            // above -16dp.
            if (firstVisibleItem==0 && firstChild.getTop() > -firstChild.getHeight() + AppUtils.dpToPx(56))
            {
                fragment.letterView.setVisibility(View.INVISIBLE);
                return;
            }

            fragment.letterView.setVisibility(View.VISIBLE);
            // Appending a space keeps charAt(0) valid for an empty display name.
            fragment.letterView.setText((fragment.displayedList.get(firstVisibleItem).getDisplayName() + " ").toUpperCase().charAt(0) + "");

            // Compares this initial with the next item's. When they differ, the header follows the
            // row's top so the next letter pushes it up; otherwise it rests at y 0.
            if ((fragment.displayedList.get(firstVisibleItem).getDisplayName() + " ").toUpperCase().charAt(0) != (fragment.displayedList.get(firstVisibleItem+1).getDisplayName() + " ").toUpperCase().charAt(0))
            {
                ViewHelper.setY(fragment.letterView, firstChild.getTop());
            }
            else
            {
                ViewHelper.setY(fragment.letterView, 0);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Any scroll state change folds the expanded row back.
        fragment.adapter.collapseHolder();
    }

}
