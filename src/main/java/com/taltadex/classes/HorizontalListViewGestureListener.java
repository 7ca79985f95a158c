package com.taltadex.classes;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Taps and long presses are matched to a child by screen position, and scrolls shift nextX.
 */
class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Helper for accessing members of the listview class
     */
    final HorizontalListView listView;

    /**
     * Constructor
     * 
     * @param listView
     */
    HorizontalListViewGestureListener(final HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * Checks whether the given motion event or not is within the boundaries of
     * the given view parameter.
     * 
     * @param event
     *            A valid {@link MotionEvent}.
     * 
     * @param view
     *            A valid {@link View} which will be checked to see if it
     *            contains the given tap event.
     * 
     * @return True if the motion event is within the boundaries of the view,
     *         false otherwise.
     */

    private boolean isTouchInside(MotionEvent event, View view) {
        // To store the views boundaries
        Rect rect = new Rect();

        // To store the views on-screen coordinates
        int[] xy = new int[2];

        // Get the views screen coordinates
        view.getLocationOnScreen(xy);

        // Setup the graphical boundaries for this view
        rect.set(
            xy[0],
            xy[1],
            xy[0] + view.getWidth(),
            xy[1] + view.getHeight());

        // Check in the motions events graphical
        // boundaries are within the views boundaries
        return rect.contains(
            (int) event.getRawX(),
            (int) event.getRawY());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent
     * )
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return this.listView.onDown(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent
     * , android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.listView.onFling(e1, e2, velocityX, velocityY);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android.view.
     * MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // Child i is treated as adapter position leftViewIndex + 1 + i. For example, leftViewIndex
        // 4 and i 2 give position 7.
        int childcount = this.listView.getChildCount();
        // Children are tested in order, and only the first hit is reported.
        for (int i = 0; i < childcount; i++) {
            View itemView = this.listView.getChildAt(i);

            // Determines whether the motion events boundaries are
            // within the boundaries of any of the listviews children.
            // If so this item view must have been long pressed.
            if (this.isTouchInside(e, itemView)) {
                // Is an OnItemLongClickListener registered?
                if (this.listView.itemLongClickListener != null) {
                    // With no listener registered, the loop still stops at the hit child.
                    this.listView.itemLongClickListener.onItemLongClick(
                        this.listView,
                        itemView,
                        this.listView.leftViewIndex + 1 + i,
                        this.listView.adapter.getItemId(i + (this.listView.leftViewIndex + 1)));
                }

                // We found the item, we can break the loop now
                break;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent
     * , android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Helps to synchronize this block.
        synchronized (this.listView) {
            // distanceX is the change since the last event and is positive when the finger moves
            // left. The int cast drops fractions of a pixel on each event.
            this.listView.nextX += (int) distanceX;
        }

        // Request the layout be recomputed
        this.listView.requestLayout();

        // Returning true consumes the scroll.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed(android
     * .view.MotionEvent)
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // onSingleTapConfirmed is not called for a tap that becomes a double tap, so a double tap
        // fires no item click.
        int childcount = this.listView.getChildCount();
        for (int i = 0; i < childcount; i++) {
            View itemView = this.listView.getChildAt(i);

            // Determines whether the motion events boundaries are
            // within the boundaries of any of the listviews children.
            // If so this item view must have been single tapped.
            if (this.isTouchInside(e, itemView)) {
                // Is an OnItemClickListener registered?
                if (this.listView.itemClickListener != null) {
                    this.listView.itemClickListener.onItemClick(
                        this.listView,
                        itemView,
                        this.listView.leftViewIndex + 1 + i,
                        this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
                }

                // Is an OnItemSelectedListener registered?
                if (this.listView.itemSelectedListener != null) {
                    // Both the click listener and the selected listener fire for the same tap,
                    // click first.
                    this.listView.itemSelectedListener.onItemSelected(
                        this.listView,
                        itemView,
                        this.listView.leftViewIndex + 1 + i,
                        this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
                }

                // We found the item, we can break the loop now
                break;
            }
        }

        // Returns true even when the tap hit no child.
        return true;
    }
}
