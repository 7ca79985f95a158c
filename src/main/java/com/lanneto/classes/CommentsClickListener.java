/*
 * Opens the comments screen for one post row. It passes the row's adjusted Y position as StartY,
 * the post id, and the feed's current category. The Post object itself goes through the static
 * ShowPostCommentsActivity.templatePost. The row's holder is saved in adapter.pendingHolder before
 * the activity starts, so PostAdapter.refreshPost can update that row once a result comes back.
 */
package com.lanneto.classes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanneto.abrak.R;
import com.lanneto.abrak.ShowPostCommentsActivity;
import com.nineoldandroids.view.ViewHelper;

class CommentsClickListener implements View.OnClickListener {
 
 private final PostViewHolder2 holder;
 private final View itemView;
 private final Post post;
 private final int position;
 final PostAdapter adapter;
 
 CommentsClickListener(PostAdapter adapter, PostViewHolder2 holder, View itemView, int position, Post post){
  this.adapter = adapter;
  this.holder = holder;
  this.itemView = itemView;
  this.position = position;
  this.post = post;
 }
 
 public void onClick(View v) {
  adapter.pendingHolder = holder;
  Intent commentsIntent = new Intent(adapter.context, ShowPostCommentsActivity.class);
  // Y is the row's top within the list. When the header is hidden, 56 dp are added; when it shows,
  // 106 dp are added for the first row only. Example: a third row at Y 400 with the header shown
  // sends 400.
  int pos = (int)ViewHelper.getY(itemView);
	   if(!adapter.headerVisible)
		   pos += DimensUtils.dpToPx(56);
	   else if(position==0)
		   pos += DimensUtils.dpToPx(106);
  
  ShowPostCommentsActivity.templatePost = post;
  commentsIntent.putExtra("StartY", pos);
  commentsIntent.putExtra("PostId",post.postId);
  commentsIntent.putExtra("showingField",((FeedActivity)adapter.context).category);
  ((Activity)adapter.context).startActivityForResult(commentsIntent, FeedActivity.requestPostLike);
  ((Activity)adapter.context).overridePendingTransition(R.anim.quick_fade_in, R.anim.none);
 }
}
