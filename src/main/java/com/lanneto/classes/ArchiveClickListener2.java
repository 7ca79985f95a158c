package com.lanneto.classes;

import android.view.View;

/**
 * Unlike the dialog path, this updates the row's toggle right away from the new bookmark state.
 */
class ArchiveClickListener2 implements View.OnClickListener {
 
 private final Post post;
 private final PostViewHolder2 holder;
 final PostAdapter adapter;
 
 ArchiveClickListener2(PostAdapter adapter, Post post, PostViewHolder2 holder){
  this.adapter = adapter;
  this.post = post;
  this.holder = holder;
 }
 
 public void onClick(View v) {
  post.toggleBookmark(adapter.context);
  holder.archiveToggle.setChecked(post.bookmarked);
  adapter.restoreExpanded();
 }
}
