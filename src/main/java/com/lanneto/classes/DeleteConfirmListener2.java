/*
 * Deletes a post when the confirm view in its dialog is clicked, refreshes the post adapter, and
 * then closes that dialog.
 */
package com.lanneto.classes;

import android.app.AlertDialog;
import android.view.View;

class DeleteConfirmListener2 implements View.OnClickListener {
    final PostAdapter2 adapter;
    private final Post helper;
    private final AlertDialog dialog;

    DeleteConfirmListener2(PostAdapter2 adapter, Post helper, AlertDialog dialog) {
        this.adapter = adapter;
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        helper.Delete(adapter.context);
        // The list is redrawn after Delete returns, and the dialog is dismissed only after that.
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
