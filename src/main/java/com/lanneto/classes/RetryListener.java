package com.lanneto.classes;

import android.view.View;

/**
 * Sends a comment whose upload failed again; the row leaves the error state while it is sent.
 */
class RetryListener implements View.OnClickListener {
    final PostAdapter2 adapter;
    private final Comment comment;
    private final CommentViewHolder holder;

    RetryListener(PostAdapter2 adapter, Comment comment, CommentViewHolder holder) {
        this.adapter = adapter;
        this.comment = comment;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.bodyText.setVisibility(View.GONE);
        comment.createdAt = "در حال ارسال ...";
        comment.Upload(adapter.context);
        adapter.notifyDataSetChanged();
    }
}
