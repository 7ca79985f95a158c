/*
 * Deletes a post from the row's inline delete button: it slides any swiped row back first, then
 * deletes the post, then redraws the list.
 */
package com.lanneto.classes;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
 
 private final Post post;
 final PostAdapter adapter;
 
 DeleteClickListener2(PostAdapter adapter, Post post){
  this.adapter = adapter;
  this.post = post;
 }
 
 public void onClick(View v) {
  adapter.restoreExpanded();
  post.Delete(adapter.context);
  adapter.notifyDataSetChanged();
 }
}
