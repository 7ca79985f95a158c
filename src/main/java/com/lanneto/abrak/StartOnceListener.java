package com.lanneto.abrak;

import com.a.a.a_2;
import com.a.a.b_2;

class StartOnceListener implements b_2 {
	final MainActivity activity;

	/**
	 * Never reset, so each instance opens the upload screen at most once.
	 */
	int count = 0;

	StartOnceListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(a_2 transition) {
	}

	@Override
	public void b(a_2 transition) {
	}

	// opens the upload screen only on the first call
	@Override
	public void c(a_2 transition) {
		if (count <= 0) {
			count++;
			activity.openPostUpload();
		}
	}

	@Override
	public void d(a_2 transition) {
	}
}
