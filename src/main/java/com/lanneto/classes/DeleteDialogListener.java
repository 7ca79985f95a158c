/*
 * Shows a yes/no warning dialog before a comment is deleted. The positive button passes this
 * listener, the row's view holder and the comment to ConfirmDeleteListener, and the negative
 * button goes to CancelDeleteListener.
 */
package com.lanneto.classes;

import android.app.AlertDialog;
import android.view.View;

class DeleteDialogListener implements View.OnClickListener {
    final PostAdapter2 adapter;
    private final CommentViewHolder viewHolder;
    private final Comment user;

    DeleteDialogListener(PostAdapter2 adapter, CommentViewHolder viewHolder, Comment user) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("هشدار!");
        builder.setMessage("مطمئنی می خوای حذفش کنی؟");
        builder.setPositiveButton("آره", new ConfirmDeleteListener(this, viewHolder, user));
        builder.setNegativeButton("نه", new CancelDeleteListener(this));
        // setCancelable(true) lets the back button close the dialog without either button listener
        // running.
        builder.setCancelable(true).create().show();
    }
}
