package com.lanneto.abrak;

import com.a.a.a_2;
import com.a.a.b_2;

class PostCommentsExitListener implements b_2 {
	
	final ShowPostCommentsActivity activity;
	
	PostCommentsExitListener(ShowPostCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(a_2 transition) {		
		// Scrolls smoothly to the top. Callback c then snaps to row 0 before finishing.
		activity.listView.smoothScrollToPosition(0);
	}

	@Override
	public void b(a_2 transition) {		
	}

	@Override
	public void c(a_2 transition) {
        activity.listView.setSelection(0);
    	activity.finish();
        // Must directly follow finish() to replace the default exit animation.
        activity.overridePendingTransition(R.anim.none, R.anim.quick_fade_out);		
	}

	@Override
	public void d(a_2 transition) {		
	}
	
}
