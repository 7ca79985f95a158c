package com.taltadex.abrakchat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes the trimmed search text to the picker that owns the search bar. One of the two fields is
 * set, by the constructor used.
 */
class SearchTextWatcher implements TextWatcher {
	ForwardActivity forwardActivity;
	SelectContactActivity selectActivity;

	SearchTextWatcher(ForwardActivity activity) {
		forwardActivity = activity;
	}

	SearchTextWatcher(SelectContactActivity activity) {
		selectActivity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		if (forwardActivity != null)
			forwardActivity.Search(text);
		else
			selectActivity.Search(text);
	}
}
