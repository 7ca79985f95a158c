/*
 * Passes the text typed in the rename dialog to GroupSettingsActivity.renameGroup when a dialog
 * button is clicked; which button was pressed is not checked.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;
import android.widget.EditText;

class GroupNameDialogListener implements android.content.DialogInterface.OnClickListener
{
    final GroupSettingsActivity activity;
    private final EditText nameInput;

    GroupNameDialogListener(GroupSettingsActivity activity, EditText nameInput)
    {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The title reaches renameGroup as typed, including an empty string.
        String title = nameInput.getText().toString() + "";
        activity.renameGroup(title);
    }
}
