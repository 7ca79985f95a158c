package com.lanneto.Managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Maps the "message" extra to overlay steps, ignoring case and skipping unknown commands. It runs
 * on the main thread, so it may change views.
 */
class HelpCommandReceiver extends BroadcastReceiver {
    final HelpOverlayService service;
	HelpCommandReceiver(HelpOverlayService viewerService) {
        this.service = viewerService;
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
        String cmd = intent.getExtras().getString("message");
		if (cmd.equalsIgnoreCase("Show0")) {
			service.showStep0();
		} else if (cmd.equalsIgnoreCase("Show1")) {
			service.showStep1();
		} else if (cmd.equalsIgnoreCase("Show2")) {
			service.showStep2();
		} else if (cmd.equalsIgnoreCase("Hide0")) {
			service.hideStep0();
		} else if (cmd.equalsIgnoreCase("Hide1")) {
			service.hideStep1();
		} else if (cmd.equalsIgnoreCase("Hide2")) {
			service.hideStep2();
		}
	}
}
