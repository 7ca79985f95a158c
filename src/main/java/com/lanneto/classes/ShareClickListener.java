package com.lanneto.classes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Shares a post's text (ACTION_SEND text/plain) through the chooser; the post is read at the
 * click, so the comments screen shares its current post.
 */
class ShareClickListener implements View.OnClickListener {
 private final Context context;
 private final Post post;
 private final PostAdapter2 owner;

 ShareClickListener(PostAdapter adapter, Post post) {
  this.context = adapter.context;
  this.post = post;
  this.owner = null;
 }

 ShareClickListener(PostAdapter2 adapter) {
  this.context = adapter.context;
  this.post = null;
  this.owner = adapter;
 }

 public void onClick(View v) {
  Post shared = owner != null ? owner.post : post;
  Intent intent = new Intent(Intent.ACTION_SEND);
  intent.setType("text/plain");
  intent.putExtra(Intent.EXTRA_TEXT, shared.body);
  context.startActivity(Intent.createChooser(intent, null));
 }
}
