/*
 * Drives a floating section letter over the contact list of a SelectContactActivity as the list
 * scrolls. On each scroll callback it reads the list's first laid-out row and the activity's
 * filtered list. It shows the upper-cased first character of the top contact's name and tints it
 * by that contact's status. When the next contact starts with a different letter, it moves the
 * letter so that it rides up with the row.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.widget.AbsListView;

import com.taltadex.classes.Contact;
import com.taltadex.managers.AppUtils;
import com.lanneto.abrak.R;
import com.nineoldandroids.view.ViewHelper;

class ContactScrollListener2 implements AbsListView.OnScrollListener {
	View firstChild;
	final SelectContactActivity activity;

	ContactScrollListener2(SelectContactActivity selectContactActivity) {
		activity = selectContactActivity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// firstChild is read again on every call from the list's current first child, so the field
		// holds no state between calls.
		firstChild = activity.contactList.getChildAt(0);

		// A list with no children has nothing laid out yet, so the letter view is left as it was.
		if (firstChild == null)
			return;

		// The letter hides while the first row is still mostly on screen. For example, with a 200
		// px row and dpToPx(56) giving 168 px, the limit is -32, so the letter stays hidden until
		// more than 32 px of the row has scrolled off.
		if (firstVisibleItem == 0
				&& firstChild.getTop() > -firstChild.getHeight()
						+ AppUtils.dpToPx(56)) {
			activity.letterView.setVisibility(View.INVISIBLE);
		} else {
			activity.letterView.setVisibility(View.VISIBLE);
			// Appending a space keeps charAt(0) valid when the full name is empty.
			activity.letterView.setText(""
					+ (((Contact) activity.filtered.get(firstVisibleItem))
							.getFullName() + " ").toUpperCase().charAt(0));
			// Status 0 gets light green, and any other status gets light blue.
			if (((Contact) activity.filtered.get(firstVisibleItem)).status == 0)
				activity.letterView.setTextColor(activity.context.getResources()
						.getColor(R.color.light_green));
			else
				activity.letterView.setTextColor(activity.context.getResources()
						.getColor(R.color.lightBlueColor));
			// When the next contact's letter differs, the letter is placed at the row's top, which
			// is zero or negative, so it slides up with the last row of its section. Otherwise it
			// stays pinned at y 0.
			if ((((Contact) activity.filtered.get(firstVisibleItem))
					.getFullName() + " ").toUpperCase().charAt(0) != (((Contact) activity.filtered
					.get(firstVisibleItem + 1)).getFullName() + " ")
					.toUpperCase().charAt(0))
				ViewHelper.setY(activity.letterView,
						(float) firstChild.getTop());
			else
				ViewHelper.setY(activity.letterView, 0.0F);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
