/*
 * Opens post options on a click, serving either a PostAdapter row or a PostAdapter2 owner.
 */
package com.lanneto.classes;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
 
 private final PostViewHolder2 holder;
 private final int position;
 final PostAdapter adapter;
 private PostAdapter2 owner;
 
 /**
  * With an owner, adapter and holder stay null and position is 0; onClick checks owner first, so
  * only animateShow runs.
  */
 OptionsClickListener(PostAdapter2 owner){
  this(null, null, 0);
  this.owner = owner;
 }
 
 OptionsClickListener(PostAdapter adapter, PostViewHolder2 holder, int position){
  this.adapter = adapter;
  this.holder = holder;
  this.position = position;
 }
 
 public void onClick(View v) {
  if (owner != null) owner.animateShow(owner.postHolder, 0);
  else adapter.onPostSwiped(holder, position);
 }
}
