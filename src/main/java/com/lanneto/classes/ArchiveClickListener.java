/*
 * On click, toggles the current post's bookmark, sets the follow toggle to the new bookmarked
 * state, then runs the adapter's hide animation.
 */
package com.lanneto.classes;

import android.view.View;

class ArchiveClickListener implements View.OnClickListener {
    final PostAdapter2 owner;

    ArchiveClickListener(PostAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {

        owner.post.toggleBookmark(owner.context);
        owner.postHolder.followToggle.setChecked(owner.post.bookmarked);

        owner.animateHide();
    }
}
