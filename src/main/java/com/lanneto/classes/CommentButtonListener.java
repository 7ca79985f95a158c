/*
 * Click listener that keeps its post adapter; clicking runs an empty handler body.
 */
package com.lanneto.classes;

import android.view.View;

class CommentButtonListener implements View.OnClickListener {
    final PostAdapter2 owner;

    CommentButtonListener(PostAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
