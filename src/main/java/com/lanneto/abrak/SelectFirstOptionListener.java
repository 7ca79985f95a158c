/*
 * Click handler that checks the boy toggle and unchecks the girl toggle, leaving exactly one of
 * the pair checked.
 */
package com.lanneto.abrak;

import android.view.View;

class SelectFirstOptionListener implements View.OnClickListener {
    final EditProfileActivity activity;

    SelectFirstOptionListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.boyToggle.setChecked(true);
        activity.girlToggle.setChecked(false);
    }
}
