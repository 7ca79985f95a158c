/*
 * Reports a post from the row's inline report button. Signed-out users are sent to the sign-in
 * screen with Action "Report" and the post id, and nothing is reported. Signed-in users report the
 * post, and then any slid-out row is brought back.
 */
package com.lanneto.classes;

import android.content.Intent;
import android.view.View;

import com.lanneto.abrak.PleaseSignInActivity;

class ReportClickListener implements View.OnClickListener {
 
 private final Post post;
 final PostAdapter adapter;
 
 ReportClickListener(PostAdapter adapter, Post post){
  this.adapter = adapter;
  this.post = post;
 }
 
 public void onClick(View v) {
  UserSession userSession = UserSession.getInstance(adapter.context);
  if (!userSession.isLoggedIn()) {
   Intent intent = new Intent(adapter.context, PleaseSignInActivity.class);
   intent.putExtra("Action", "Report");
   intent.putExtra("ExtraInfo", post.postId);
   adapter.context.startActivity(intent);
  } else {
   post.report(adapter.context);
   adapter.restoreExpanded();
  }
 }
}
