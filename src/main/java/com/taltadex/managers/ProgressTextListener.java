/*
 * Receives float progress updates and writes each one into the status TextView it was built with.
 * The value is followed by " %", so 7.0 shows as "7.0 %".
 */
package com.taltadex.managers;

import android.widget.TextView;

import com.lanneto.classes.ValueListener;

class ProgressTextListener implements ValueListener {
    final HamnavaManager  owner;
  private final TextView statusView;

      ProgressTextListener(HamnavaManager  owner, TextView statusView) {
        this.owner = owner;
        this.statusView = statusView;
    }

  

@Override
public void onValueChanged(float value) {
	statusView.setText(new StringBuilder(value+"").append(" %").toString());
}
	}
