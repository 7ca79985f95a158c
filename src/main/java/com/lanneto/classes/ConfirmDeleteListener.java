/*
 * Runs when the user confirms deleting a comment. It shows a status text on the row, marks the
 * comment as deleting and disables that text, then asks the comment to delete itself through the
 * adapter's context.
 */
package com.lanneto.classes;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteDialogListener deleteListener;
    private final CommentViewHolder viewHolder;
    private final Comment user;

    ConfirmDeleteListener(DeleteDialogListener deleteListener, CommentViewHolder viewHolder, Comment user) {
        this.deleteListener = deleteListener;
        this.viewHolder = viewHolder;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row's text and the comment state change before the Delete call, so the pending state
        // is in place before deletion begins.
        viewHolder.authorText.setText("درحال حذف...");
        user.state = CommentState.deleting;
        viewHolder.authorText.setEnabled(false);
        user.Delete(deleteListener.adapter.context);
    }
}
