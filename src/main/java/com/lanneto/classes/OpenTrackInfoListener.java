/*
 * Starts TrackInfoActivity from the adapter's context with no extras, so the opened screen
 * receives no data about the clicked item.
 */
package com.lanneto.classes;

import android.content.Intent;
import android.view.View;

import com.lanneto.abrak.TrackInfoActivity;

class OpenTrackInfoListener implements View.OnClickListener {
    final PostAdapter2 adapter;

    OpenTrackInfoListener(PostAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, TrackInfoActivity.class));
    }
}
