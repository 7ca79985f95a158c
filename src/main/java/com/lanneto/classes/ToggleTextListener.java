package com.lanneto.classes;

import android.view.View;

class ToggleTextListener implements View.OnClickListener {
    final PostAdapter2 adapter;

    ToggleTextListener(PostAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Acts on the adapter's current post and holder: it shows every line of the owner text and
        // hides the more button.
        adapter.post.isHidden = true;
        adapter.postHolder.owner.setLines(adapter.postHolder.owner.getLineCount());
        adapter.postHolder.moreButton.setVisibility(View.GONE);
    }
}
