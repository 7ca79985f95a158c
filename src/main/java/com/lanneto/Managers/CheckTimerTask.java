package com.lanneto.Managers;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread, not the main thread.
 */
class CheckTimerTask extends TimerTask {
    final AbrakService service;
	CheckTimerTask(AbrakService service) {
        this.service = service;
    }

	@Override
	public void run() {				
		service.runPeriodicCheck();
	}

}
