/*
 * Expands a row's clipped body text: it sets the TextView to as many lines as its text already
 * takes, hides the expand button, and sets post.isHidden.
 */
package com.lanneto.classes;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
 
 private final Post post;
 private final PostViewHolder2 holder;
 final PostAdapter adapter;
 
 ExpandClickListener(PostAdapter adapter, Post post, PostViewHolder2 holder){
  this.adapter = adapter;
  this.post = post;
  this.holder = holder;
 }
 
 public void onClick(View v) {
  post.isHidden = true;
  holder.bodyText.setLines(holder.bodyText.getLineCount());
  holder.expandButton.setVisibility(View.GONE);
 }
}
