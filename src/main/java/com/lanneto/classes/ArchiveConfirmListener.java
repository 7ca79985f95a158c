/*
 * Handles the archive entry of the options dialog built by PostAdapter.showOptionsDialog: it
 * toggles the post's bookmark using the adapter's context, then dismisses the dialog.
 */
package com.lanneto.classes;

import android.app.AlertDialog;
import android.view.View;

class ArchiveConfirmListener implements View.OnClickListener {
 
 private final Post post;
 private final AlertDialog dialog;
 final PostAdapter adapter;
 
 ArchiveConfirmListener(PostAdapter adapter, Post post, AlertDialog dialog){
  this.adapter = adapter;
  this.post = post;
  this.dialog = dialog;
 }
 
 public void onClick(View v) {
  post.toggleBookmark(adapter.context);
  dialog.dismiss();
 }
}
