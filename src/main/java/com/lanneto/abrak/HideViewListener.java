package com.lanneto.abrak;

import android.view.View;

import com.a.a.a_2;
import com.a.a.b_2;

class HideViewListener implements b_2 {
	final MainActivity activity;

	HideViewListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(a_2 transition) {
	}

	@Override
	public void b(a_2 transition) {
	}

	/**
	 * INVISIBLE hides the drop view but keeps its layout space, unlike GONE.
	 */
	@Override
	public void c(a_2 transition) {
		activity.dropView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void d(a_2 transition) {
	}
}
