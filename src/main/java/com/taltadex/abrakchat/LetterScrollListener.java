/*
 * Keeps a floating section letter over the PeopleFragment contact list in step with scrolling. It
 * reads the fragment's contacts list at the first visible position. Near the top of the list the
 * letter hides. Otherwise it shows the upper-cased first character of the top contact's name, and
 * it slides up with the top row when the next contact begins a different letter.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.widget.AbsListView;
import com.nineoldandroids.view.ViewHelper;

import com.taltadex.classes.Contact;
import com.taltadex.managers.AppUtils;

class LetterScrollListener implements AbsListView.OnScrollListener {
	View firstChild;
	final PeopleFragment fragment;

	LetterScrollListener(PeopleFragment peopleFragment) {
		fragment = peopleFragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Taken fresh on each call, and a missing child skips the update until rows are laid out.
		firstChild = fragment.listView.getChildAt(0);

		if (firstChild == null)
			return;

		if (firstVisibleItem == 0
				&& firstChild.getTop() > -firstChild.getHeight()
						+ AppUtils.dpToPx(56)) {
			fragment.letterView.setVisibility(View.INVISIBLE);
		} else {
			fragment.letterView.setVisibility(View.VISIBLE);
			// The trailing space keeps charAt(0) valid for an empty name.
			fragment.letterView.setText(""
					+ (((Contact) fragment.contacts.get(firstVisibleItem))
							.getFullName() + " ").toUpperCase().charAt(0));

			// If the next contact's letter differs, the letter follows the top row's top edge
			// (zero or negative); otherwise it stays pinned at y 0.
			if ((((Contact) fragment.contacts.get(firstVisibleItem))
					.getFullName() + " ").toUpperCase().charAt(0) != (((Contact) fragment.contacts
					.get(firstVisibleItem + 1)).getFullName() + " ")
					.toUpperCase().charAt(0))
				ViewHelper.setY(fragment.letterView,
						(float) firstChild.getTop());
			else
				ViewHelper.setY(fragment.letterView, 0.0F);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
