/*
 * Toggles a post's bookmark through toggleBookmark, using the adapter's context, then dismisses
 * the dialog the click came from.
 */
package com.lanneto.classes;

import android.app.AlertDialog;
import android.view.View;

class HideItemListener implements View.OnClickListener {
    final PostAdapter2 adapter;
    private final Post helper;
    private final AlertDialog dialog;

    HideItemListener(PostAdapter2 adapter, Post helper, AlertDialog dialog) {
        this.adapter = adapter;
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        helper.toggleBookmark(adapter.context);
        // The dialog closes right after the toggle call, whatever its outcome.
        dialog.dismiss();
    }
}
