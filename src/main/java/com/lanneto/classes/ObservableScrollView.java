package com.lanneto.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll changes to one OnScrollListener (the profile screen's
 * parallax image).
 */
public class ObservableScrollView extends ScrollView {
	private OnScrollListener scrollViewListener;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(OnScrollListener listener) {
		this.scrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
	}
}
