/*
 * Handler that ignores message contents and calls animatePages(300) on its FieldSwitchActivity for
 * each message.
 */
package com.lanneto.classes;

import android.os.Handler;
import android.os.Message;

class OwnerDelayHandler extends Handler {
	final FieldSwitchActivity owner;

	OwnerDelayHandler(FieldSwitchActivity fieldSwitchActivity) {
		owner = fieldSwitchActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.animatePages(300);
	}
}
