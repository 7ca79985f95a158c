/*
 * Drives the floating section letter over the forward list. The letter is hidden near the top of
 * the list and on rows with an empty label. Otherwise it shows the first visible trimmed name's
 * initial, green for label "1" and light blue for any other label. Its height depends on whether
 * the initial changes at the next row and whether a new label section starts at this row; the
 * labels come from ContactLoadTask.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.widget.AbsListView;

import com.lanneto.abrak.R;
import com.lanneto.classes.PreferenceHelper;
import com.nineoldandroids.view.ViewHelper;
import com.taltadex.managers.AppUtils;

class ForwardScrollListener implements AbsListView.OnScrollListener
{
    View firstChild;
    final ForwardActivity activity;

    ForwardScrollListener(ForwardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        firstChild = activity.listView.getChildAt(0);
        if (firstChild != null)
        {
            // Uses the same rule as the contact list: at the first row, the letter stays hidden
            // until less than 56dp of that row is left on screen.
            if (firstVisibleItem == 0 && firstChild.getTop() > -firstChild.getHeight() + AppUtils.dpToPx(56))
            {
                activity.letterView.setVisibility(View.INVISIBLE);
                return;
            }
            else if (activity.filteredItems.get(firstVisibleItem).label.equals(""))
            {
                activity.letterView.setVisibility(View.INVISIBLE);
                return;
            }

            activity.letterView.setVisibility(View.VISIBLE);
            // The trailing space keeps charAt(0) valid for an empty trimmed name.
            activity.letterView.setText((activity.filteredItems.get(firstVisibleItem).getTrimmedName() + " ").toUpperCase().charAt(0) + "");

            if (activity.filteredItems.get(firstVisibleItem).label.equals("1"))
            {
                activity.letterView.setTextColor(activity.context.getResources().getColor(R.color.light_green));
            }
            else
            {
                activity.letterView.setTextColor(activity.context.getResources().getColor(R.color.lightBlueColor));
            }
            // Where the next row has a different initial, the letter follows the row's top so the
            // next letter pushes it up; within a run of one initial it rests at the top.
            if ((activity.filteredItems.get(firstVisibleItem).getTrimmedName() + " ").toUpperCase().charAt(0) != (activity.filteredItems.get(firstVisibleItem+1).getTrimmedName() + " ").toUpperCase().charAt(0))
            {
                // When this row starts a new label section, the letter is lowered by 56dp. For
                // example, with the row's top at -20px and 56dp = 112px at density 2, the letter
                // lands at 92px.
                if (firstVisibleItem == 0 || activity.filteredItems.get(firstVisibleItem).label.equals(activity.filteredItems.get(firstVisibleItem - 1).label))
                {
                    ViewHelper.setY(activity.letterView, firstChild.getTop());
                }
                else
                {
                    ViewHelper.setY(activity.letterView, firstChild.getTop() + PreferenceHelper.dpToPx(56));
                }
            }
            else
            {
                if (firstVisibleItem == 0 || activity.filteredItems.get(firstVisibleItem).label.equals(activity.filteredItems.get(firstVisibleItem - 1).label))
                {
                    ViewHelper.setY(activity.letterView, 0);
                }
                else
                {
                    // Math.max stops the letter from going above 0 once the row's top is more than
                    // 56dp above the list.
                    ViewHelper.setY(activity.letterView, Math.max(firstChild.getTop() + PreferenceHelper.dpToPx(56), 0));
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }
}
