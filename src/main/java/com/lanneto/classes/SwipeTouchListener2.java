/*
 * Turns a rightward drag on a post row into PostAdapter.onPostSwiped: raw screen X is recorded on
 * down, and on up it fires if X grew by more than 1 pixel, so a 2-pixel drift counts.
 */
package com.lanneto.classes;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener2 implements View.OnTouchListener {
 
 private final PostViewHolder2 holder;
 private final int position;
 final PostAdapter adapter;
 int downX;
 int rawX;
 
 SwipeTouchListener2(PostAdapter adapter, PostViewHolder2 holder, int position){
  this.adapter = adapter;
  this.holder = holder;
  this.position = position;
 }
 
 public boolean onTouch(View v, MotionEvent event) {
  
  rawX = (int)event.getRawX();
  
  if(event.getAction() == MotionEvent.ACTION_DOWN){
   this.downX = rawX;
  }
  
  if(event.getAction() == MotionEvent.ACTION_UP){
   
   if(rawX - downX > 1)
    adapter.onPostSwiped(holder, position);
   
  }
  
  // Returning false leaves the event unconsumed, so the row's click listeners still receive it.
  return false;
 }
}
