/*
 * Deletes a post from the options dialog and redraws the list through the adapter, and only then
 * dismisses the dialog that PostAdapter.showOptionsDialog built.
 */
package com.lanneto.classes;

import android.app.AlertDialog;
import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
 
 private final Post post;
 private final AlertDialog dialog;
 final PostAdapter adapter;
 
 DeleteConfirmListener(PostAdapter adapter, Post post, AlertDialog dialog){
  this.adapter = adapter;
  this.post = post;
  this.dialog = dialog;
 }
 
 public void onClick(View v) {
  post.Delete(adapter.context);
  adapter.notifyDataSetChanged();
  dialog.dismiss();
 }
}
