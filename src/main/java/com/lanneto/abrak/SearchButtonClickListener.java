/*
 * Starts a new search task on each click, then calls the activity's showLoading with the argument
 * -1.
 */
package com.lanneto.abrak;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchButtonClickListener(SearchResultActivity a) {
        super();
        activity = a;
    }

	@Override
	public void onClick(View v) {
		new SearchAccountTask(activity).execute();
		activity.showLoading(-1);
	}
}
