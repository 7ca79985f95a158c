/*
 * Handler that, on any message, opens page scrollOffset divided by pageSpacing, with both values
 * cast to int first, so 2450 over 1000 opens page 2.
 */
package com.lanneto.classes;

import android.os.Handler;
import android.os.Message;

class OwnerPageHandler extends Handler {
	final FieldSwitchActivity owner;

	OwnerPageHandler(FieldSwitchActivity fieldSwitchActivity) {
		owner = fieldSwitchActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.OpenPage((int) owner.scrollOffset / (int) owner.pageSpacing);
	}
}
