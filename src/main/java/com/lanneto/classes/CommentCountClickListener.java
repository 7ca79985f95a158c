package com.lanneto.classes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanneto.abrak.R;
import com.lanneto.abrak.ShowLikersActivity;

/**
 * The post's like and comment counts: opens the likers of adapter.post; the counts the likers screen
 * returns come back through the activity's onActivityResult.
 */
class CommentCountClickListener implements View.OnClickListener {
    final PostAdapter2 adapter;

    CommentCountClickListener(PostAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent likersIntent = new Intent(adapter.context, ShowLikersActivity.class);
        likersIntent.putExtra("PostId", adapter.post.postId);
        likersIntent.putExtra("TotalLikes", adapter.post.totalLiked);
        likersIntent.putExtra("TotalViews", adapter.post.totalVisited);
        likersIntent.putExtra("TotalComments", adapter.post.totalComments);
        ((Activity) adapter.context).startActivityForResult(likersIntent, FeedActivity.requestPostStats);
        ((Activity) adapter.context).overridePendingTransition(R.anim.show_scale_up, android.R.anim.fade_out);
    }
}
