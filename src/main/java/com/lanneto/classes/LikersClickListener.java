/*
 * Opens the likers screen for a post, passing its id and its like, view and comment totals as
 * extras, and starts it for a result with FeedActivity.requestPostStats. The row's holder is first
 * saved in adapter.pendingHolder, so PostAdapter.refreshPost can update that row afterwards.
 */
package com.lanneto.classes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanneto.abrak.R;
import com.lanneto.abrak.ShowLikersActivity;

class LikersClickListener implements View.OnClickListener {
 
 private final Post post;
 private final PostViewHolder2 holder;
 final PostAdapter adapter;
 
 LikersClickListener(PostAdapter adapter, PostViewHolder2 holder, Post post){
  this.adapter = adapter;
  this.holder = holder;
  this.post = post;
 }
 
 public void onClick(View v) {

  adapter.pendingHolder = holder;
  Intent likersIntent = new Intent(adapter.context, ShowLikersActivity.class);
  likersIntent.putExtra("PostId", post.postId);
  likersIntent.putExtra("TotalLikes", post.totalLiked);
  likersIntent.putExtra("TotalViews", post.totalVisited);
  likersIntent.putExtra("TotalComments", post.totalComments);
  ((Activity)adapter.context).startActivityForResult(likersIntent, FeedActivity.requestPostStats);
  ((Activity)adapter.context).overridePendingTransition(R.anim.show_scale_up, android.R.anim.fade_out);
 }
}
