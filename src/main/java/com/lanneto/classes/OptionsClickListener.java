package com.lanneto.classes;

import android.view.View;

/**
 * Same path as a right swipe: the tracked-row move or the options dialog.
 */
class OptionsClickListener implements View.OnClickListener {
 
 private final PostViewHolder holder;
 private final int position;
 final PostAdapter adapter;
 
 OptionsClickListener(PostAdapter adapter, PostViewHolder holder, int position){
  this.adapter = adapter;
  this.holder = holder;
  this.position = position;
 }
 
 public void onClick(View v) {
  adapter.onPostSwiped(holder, position);
 }
}
