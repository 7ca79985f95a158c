/*
 * Opens the full photo screen for a post's image, sending its path, author name, id and liked
 * state, with request code FeedActivity.requestPostLiked. The holder is stored in
 * adapter.pendingHolder first, so refreshPost can update this row's like state after the screen
 * returns.
 */
package com.lanneto.classes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanneto.abrak.ShowPhoto;

class PhotoClickListener implements View.OnClickListener {
 
 private final PostViewHolder2 holder;
 private final Post post;
 final PostAdapter adapter;
 
 PhotoClickListener(PostAdapter adapter, PostViewHolder2 holder, Post post){
  this.adapter = adapter;
  this.holder = holder;
  this.post = post;
 }
 
 public void onClick(View v) {
  adapter.pendingHolder = holder;
  Intent showPhoto = new Intent(adapter.context, ShowPhoto.class);
  showPhoto.putExtra("ImagePath", post.localImagePath);
  showPhoto.putExtra("FullName", post.userFullName);
  showPhoto.putExtra("postId", post.postId);
  showPhoto.putExtra("liked", post.liked);
  ((Activity)adapter.context).startActivityForResult(showPhoto, FeedActivity.requestPostLiked);
 }
}
