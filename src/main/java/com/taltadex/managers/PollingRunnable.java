/*
 * Counts each run and reposts the service's pollingTask after 10 s, looping until the handler's
 * callbacks are removed.
 */
package com.taltadex.managers;

class PollingRunnable implements Runnable {

    final AbrakChatService service;
    int runCount;

    PollingRunnable(final AbrakChatService service) {
        this.service = service;
        runCount = 0;
    }

    @Override
    public void run() {
        ++runCount;
        service.pollHandler.postDelayed(AbrakChatService.pollingTask, 10000);
    }

}
