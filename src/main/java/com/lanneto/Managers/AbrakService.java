package com.lanneto.Managers;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.lanneto.classes.AppSettings;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserNotification;
import com.lanneto.classes.UserSession;

import java.util.Timer;

/**
 * Started service that polls notifications on a Timer. It is not bindable, since onBind returns
 * null.
 */
public class AbrakService extends Service {

    private Timer timer = null;
    private boolean everOpenedNotif = false;
    String notificationTag = "Notification";
    int checkCount = 0;
    int retryCount = 0;
    int versionCode = 0;
    public Context context;
    
    /**
     * Called from the Timer thread. It fetches only while a user is logged in and notifications
     * are enabled.
     */
    final void runPeriodicCheck() {
    	if (UserSession.getSession(context).isLoggedIn() && AppSettings.getInstance(context).notificationEnabled ) {    		
    		UserNotification.fetchNotifications(context); 
    	}
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {timer.cancel();}
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Set before the timer is created, so runPeriodicCheck never sees a null context.
    	context = (Context)this;
    	// Repeated startService calls also land here; the null check keeps a single timer running.
    	if(timer == null) {
	        try {
	        	// If the lookup fails, versionCode stays 0 and the key below becomes
	        	// "EverOpenedNotif0".
	        	versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			    e.printStackTrace();
			}
	    	everOpenedNotif = PreferenceHelper.loadBoolean(context, "EverOpenedNotif"+versionCode, false);
	    	
	        timer = new Timer();
	        // The first check runs after 2 s, then every 10*60000 = 600000 ms (ten minutes).
	        timer.scheduleAtFixedRate(new CheckTimerTask(this), 2000 , 10*60000);
	    	super.onStartCommand(intent, flags, startId);
    	}
    	// START_STICKY asks the system to recreate the service after it is killed.
    	return START_STICKY;
    }
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
        Intent newIntent = new Intent(this, OnTaskKilledService.class);
        startService(newIntent);
    	super.onTaskRemoved(rootIntent);
    	
    }

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
    public void onTrimMemory(int level) {
        stopSelf();
        Intent newIntent = new Intent(this, OnTaskKilledService.class);
        startService(newIntent);
    	super.onTrimMemory(level);

    }   
    
}
