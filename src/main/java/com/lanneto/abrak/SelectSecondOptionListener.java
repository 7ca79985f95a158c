/*
 * Click handler that checks the girl toggle and unchecks the boy toggle, leaving exactly one of
 * the pair checked.
 */
package com.lanneto.abrak;

import android.view.View;

class SelectSecondOptionListener implements View.OnClickListener {
    final EditProfileActivity activity;

    SelectSecondOptionListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.boyToggle.setChecked(false);
        activity.girlToggle.setChecked(true);
    }
}
