package com.lanneto.classes;

import android.content.Intent;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.lanneto.abrak.PleaseSignInActivity;
import com.nineoldandroids.view.ViewPropertyAnimator;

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
  
  ViewPropertyAnimator.animate(holder.likeToggle)
  .scaleY(1.2f)
  .scaleX(1.2f)
  .setInterpolator(new CycleInterpolator(1.0f))
  .setDuration(300)
  .start();
  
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
