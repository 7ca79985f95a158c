/*
 * After each edit of the activity's search input, runs a search with the trimmed text on the
 * fragment of the current pager page. Page 1 goes to the people fragment and page 2 to the contact
 * list fragment, at the same indexes in the fragment list. Page 0 gets no search, and the other
 * two callbacks do nothing.
 */
package com.lanneto.abrak;

import android.text.Editable;
import android.text.TextWatcher;

import com.taltadex.abrakchat.ContactListFragment;
import com.taltadex.abrakchat.PeopleFragment;

class SearchTextWatcher implements TextWatcher {
    final ChatMainActivity activity;

    SearchTextWatcher(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }// endof onTextChanged

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }// endof beforeTextChanged

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.viewPager.getCurrentItem() == 1) {
            PeopleFragment peopleFragment = (PeopleFragment) activity.fragments.get(1);
            // The text is read from searchInput rather than from s, so it matches the edit only
            // when this watcher is attached to that field.
            peopleFragment.Search(activity.searchInput.getText().toString().trim());
        }// endif

        if (activity.viewPager.getCurrentItem() == 2) {
            ContactListFragment contactFragment = (ContactListFragment) activity.fragments.get(2);
            contactFragment.Search(activity.searchInput.getText().toString().trim());
        }// endif
    }// endof afterTextChanged
}// endof SearchTextWatcher
