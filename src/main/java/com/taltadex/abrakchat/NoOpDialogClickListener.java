/*
 * A dialog button listener that does nothing, so a press runs only the dialog's own default
 * handling.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final SelectContactActivity activity;

	NoOpDialogClickListener(SelectContactActivity selectContactActivity) {
		activity = selectContactActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
