/*
 * Periodic silence check on SocketClient. When the last read, held in the static lastActivityTime,
 * is more than 30 seconds old, it calls onHeartbeatTimeout.
 */
package com.taltadex.managers;

import java.sql.Timestamp;
import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
final SocketClient owner;
    HeartbeatTask(SocketClient owner) {
    	this.owner = owner;
		
	}

	@Override
	public void run() {

        long now = (new Timestamp(System.currentTimeMillis())).getTime();
        // -1 means nothing has been read yet, so seeding it with now starts the 30-second window
        // from this run.
        if (owner.lastActivityTime == -1) {
            owner.lastActivityTime = now;
        }
        if (now - owner.lastActivityTime > 30 * 1000) {
        	owner.onHeartbeatTimeout();
        }
	}
	
}
