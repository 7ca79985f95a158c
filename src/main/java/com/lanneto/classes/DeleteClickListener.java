/*
 * On click, starts the adapter's hide animation, deletes the current post through the adapter's
 * context, then notifies the adapter that its data changed.
 */
package com.lanneto.classes;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final PostAdapter2 owner;

    DeleteClickListener(PostAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {

        owner.animateHide();
        owner.post.Delete(owner.context);
        owner.notifyDataSetChanged();
    }
}
