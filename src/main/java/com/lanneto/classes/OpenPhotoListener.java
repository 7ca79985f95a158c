/*
 * Opens the ShowPhoto screen and passes the local image path of the adapter's current post as the
 * ImagePath extra.
 */
package com.lanneto.classes;

import android.content.Intent;
import android.view.View;

import com.lanneto.abrak.ShowPhoto;

class OpenPhotoListener implements View.OnClickListener {
    final PostAdapter2 adapter;

    OpenPhotoListener(PostAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ShowPhoto.class);
        // The post is read from the adapter at click time, not at construction, so the path
        // belongs to whatever post the adapter holds then.
        intent.putExtra("ImagePath", adapter.post.localImagePath);
        adapter.context.startActivity(intent);
    }
}
