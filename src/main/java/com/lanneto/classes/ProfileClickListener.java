/*
 * Opens an author's profile from a post row, either for a PostAdapter2 owner or for a PostAdapter
 * row. Owner mode, and API levels below 11, start ProfileActivity directly with the author's id,
 * name and image path. On newer levels, the feed activity animates the profile open from the row's
 * position instead.
 */
package com.lanneto.classes;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lanneto.abrak.ProfileActivity;
import com.nineoldandroids.view.ViewHelper;

class ProfileClickListener implements View.OnClickListener {
 
 private final Post post;
 private final int position;
 private final View itemView;
 final PostAdapter adapter;
 private PostAdapter2 owner;
 
 /**
  * Owner mode leaves adapter, post and itemView null; onClick tests owner first, so they are never
  * read in that mode.
  */
 ProfileClickListener(PostAdapter2 owner){
  this(null, null, null, 0);
  this.owner = owner;
 }
 
 ProfileClickListener(PostAdapter adapter, Post post, View itemView, int position){
  this.adapter = adapter;
  this.post = post;
  this.itemView = itemView;
  this.position = position;
 }
 
 public void onClick(View v) {
   if(owner != null){
    // The comments screen's post row opens the author's profile directly.
    Intent profileIntent = new Intent(owner.context, ProfileActivity.class);
    profileIntent.putExtra("UserId", owner.post.accountId);
    profileIntent.putExtra("FullName", owner.post.userFullName);
    profileIntent.putExtra("ImagePath", owner.post.accountImagePath);
    owner.context.startActivity(profileIntent);
   } else if(Build.VERSION.SDK_INT < 11){
    Intent profileIntent = new Intent(adapter.context, ProfileActivity.class);
    profileIntent.putExtra("UserId", post.accountId);
    profileIntent.putExtra("FullName", post.userFullName);
    profileIntent.putExtra("ImagePath", post.accountImagePath);
    adapter.context.startActivity(profileIntent);
   } else {
	   // This uses the same offset rule as CommentsClickListener plus 5 dp. Example: a row at Y
	   // 300 with the header hidden sends 300 plus 61 dp in pixels.
	   int pos = (int)ViewHelper.getY(itemView);
	   if(!adapter.headerVisible)
		   pos += DimensUtils.dpToPx(56);
	   else if(position==0)
		   pos += DimensUtils.dpToPx(106);
	   pos += DimensUtils.dpToPx(5);
	   ((FeedActivity)adapter.context).animateOpenProfile(pos, post);
   }
  }
}
