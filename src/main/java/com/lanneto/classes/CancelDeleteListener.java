/*
 * Handles the negative button of the comment delete warning built by DeleteDialogListener; it does
 * nothing, and the dialog closes on its own.
 */
package com.lanneto.classes;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteDialogListener deleteListener;

    CancelDeleteListener(DeleteDialogListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
