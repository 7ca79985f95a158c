package com.lanneto.classes;

import android.content.Intent;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.lanneto.abrak.PleaseSignInActivity;

/**
 * The toggle calls run before the login check, so they also run for logged-out users.
 */
class LikeClickListener2 implements View.OnClickListener {
 
 private final Post post;
 private final PostViewHolder2 holder;
 final PostAdapter adapter;
 
 LikeClickListener2(PostAdapter adapter, PostViewHolder2 holder, Post post){
  this.adapter = adapter;
  this.holder = holder;
  this.post = post;
 }
 
 public void onClick(View v) {
  
  com.a.c.c.a(holder.likeToggle)
  .k(1.2f)
  .j(1.2f)
  .a(new CycleInterpolator(1.0f))
  .a(300)
  .a();
  
  UserSession userSession = UserSession.getInstance(adapter.context);
  if (!userSession.isLoggedIn()) {
   Intent intent = new Intent(adapter.context, PleaseSignInActivity.class);
   intent.putExtra("Action", "Like");
   intent.putExtra("ExtraInfo", post.postId);
   adapter.context.startActivity(intent);
  } else {
   
   post.toggleLike(adapter.context);
   
   // After toggleLike, the count shown is totalLiked plus one when liked and minus one when not,
   // e.g. 7 becomes 8 or 6. The format must match bindPost.
   int likes = post.liked? post.totalLiked+1: post.totalLiked-1;
   holder.likesCommentsText.setText(likes + "  لایک " + " . " + post.totalComments + " نظر");
   holder.likeToggle.setChecked(post.liked);
   
   
  }
 }
}
