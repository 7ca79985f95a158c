package com.lanneto.classes;

import android.view.View;

class ToggleTextListener implements View.OnClickListener {
    final PostAdapter2 adapter;

    ToggleTextListener(PostAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Acts on the adapter's current post and holder: it shows every line of the body text and
        // hides the expand button.
        adapter.post.isHidden = true;
        adapter.postHolder.timeText.setLines(adapter.postHolder.timeText.getLineCount());
        adapter.postHolder.countText.setVisibility(View.GONE);
    }
}
