package com.lanneto.Managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Time;

import com.taltadex.managers.AbrakChatService;
import com.lanneto.abrak.SignInActivity;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.TaskExecutor;
import com.lanneto.classes.UserNotification;
import com.lanneto.classes.UserSession;

public class NetworkChangeReceiver extends BroadcastReceiver{
	
	/**
	 * Static, so it is shared by every receiver instance for the life of the process.
	 */
	public static boolean versionCheckDone = false;
	Context context;
	    
    /**
     * True while a network is connected or still connecting. False when there is no active
     * network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {          
               return true;
          } else {      
               return false;    
          }
    }
          
    @Override
    public void onReceive(Context context, Intent intent) {    
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.context = context;
        if (NetworkChangeReceiver.isNetworkConnected(context)) {
        	this.context.startService(new Intent(this.context, AbrakChatService.class));
        	if(!versionCheckDone) {
        		Time time = new Time();
        		time.setToNow();
        		// The version check runs only when today's yearDay differs from the stored
        		// LastVersionCheckDay.
        		if(time.yearDay != PreferenceHelper.loadInt(this.context, "LastVersionCheckDay", 0)) {
        			TaskExecutor.executeTask(new VersionCheckTask(this,this.context));
        		}
        	}
        	if(!UserSession.getSession(context).isLoggedIn()) {
	    		// This code is saved by SmsReceiver while signed out. An empty string means none
	    		// is pending.
	    		String code = PreferenceHelper.loadString(context, "PendingVerifyCode", "");
	    		if(!code.equals("")) {
		    	    // An open sign-in screen gets the code by broadcast; otherwise the screen is
		    	    // launched with it.
		    	    if(SignInActivity.isActive) {
		    	    	Intent myIntent = new Intent();
			            myIntent.setAction("com.lanneto.Abrak.verifyCodeReceived");
			            myIntent.putExtra("code", code);
			            context.sendBroadcast(myIntent);
		    	    }
		    	    else {
	    	        	Intent loginIntent = new Intent(context, SignInActivity.class);
	    	    		loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            // SmsReceiver uses the same "vierifyCode" key, so keep the spelling
			            // identical in both.
			            loginIntent.putExtra("vierifyCode", code);
	    	            context.startActivity(loginIntent);
	    	            // This only stops delivery when the broadcast is ordered.
	    	            abortBroadcast();
			        }
	    		}
    	    }
    	    else {
    	    	UserNotification.fetchNotifications(context);  	    	  
    	    	// Starting AbrakService again is harmless, because its onStartCommand keeps a
    	    	// single timer.
    	    	context.startService(new Intent(this.context, AbrakService.class));
    	    	context.startService(new Intent(this.context, AbrakChatService.class));
    	    }
        }
        
    }
    
}
