/*
 * Handles the report control of the post. A signed-out user is sent to PleaseSignInActivity with
 * the extras "Report" and the post id. A signed-in user reports the post directly, and the adapter
 * then slides any swiped-open post closed.
 */
package com.lanneto.classes;

import android.content.Intent;
import android.view.View;

import com.lanneto.abrak.PleaseSignInActivity;

class ReportClickListener2 implements View.OnClickListener {
	final PostAdapter2 adapter;
	
	ReportClickListener2(PostAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if (!UserSession.get(adapter.context).isLoggedIn()) {
			Intent i = new Intent(adapter.context, PleaseSignInActivity.class);
	    	i.putExtra("Action", "Report");
	    	i.putExtra("ExtraInfo", adapter.post.postId);
			adapter.context.startActivity(i);
		} else {
			adapter.post.report(adapter.context);
			adapter.animateHide();
		}
	}
}
