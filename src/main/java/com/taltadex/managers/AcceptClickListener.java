/*
 * Click handler for an accept button. It tells the owning session to accept, then hides the button
 * that was clicked.
 */
package com.taltadex.managers;

import android.view.View;
import android.widget.Button;

class AcceptClickListener implements View.OnClickListener {
    final HamnavaManager  owner;
  private final Button button;

      AcceptClickListener(HamnavaManager  owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

  

	@Override
	public void onClick(View v) {
		owner.Accept();
		button.setVisibility(View.GONE);
		
	}
	}
