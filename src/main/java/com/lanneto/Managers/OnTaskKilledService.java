package com.lanneto.Managers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taltadex.managers.AbrakChatService;

/**
 * Started by AbrakService and AbrakChatService when the task is swiped away or memory is trimmed:
 * starts both again and ends.
 */
public class OnTaskKilledService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(this, AbrakService.class));
		startService(new Intent(this, AbrakChatService.class));
		stopSelf();
		return START_NOT_STICKY;
	}
}
