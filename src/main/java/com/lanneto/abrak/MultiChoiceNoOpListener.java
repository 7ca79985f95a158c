/*
 * Ignores each item tick in a multi-choice dialog, so ticking has no immediate effect; the
 * activity it holds is never read.
 */
package com.lanneto.abrak;

import android.content.DialogInterface;

class MultiChoiceNoOpListener implements DialogInterface.OnMultiChoiceClickListener {
	final SettingsActivity activity;

	MultiChoiceNoOpListener(SettingsActivity a){
		super();
		activity = a;
	}

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        //Do nothing
    }
}
