/*
 * Reports a post from the options dialog, with the same sign-in check as ReportClickListener. When
 * the user is signed out, the sign-in screen opens and the dialog stays up; when signed in, the
 * post is reported and the dialog is dismissed.
 */
package com.lanneto.classes;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanneto.abrak.PleaseSignInActivity;

class ReportConfirmListener implements View.OnClickListener {
 
 private final Post post;
 private final AlertDialog dialog;
 final PostAdapter adapter;
 
 ReportConfirmListener(PostAdapter adapter, Post post, AlertDialog dialog){
  this.adapter = adapter;
  this.post = post;
  this.dialog = dialog;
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
   dialog.dismiss();
  }
 }
}
