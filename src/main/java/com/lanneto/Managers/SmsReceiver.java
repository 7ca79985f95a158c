package com.lanneto.Managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.lanneto.abrak.SignInActivity;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserSession;

public class SmsReceiver extends BroadcastReceiver{
	    
    @Override
    public void onReceive(Context context, Intent intent) {    
    	
        Bundle bundle = intent.getExtras();        
        SmsMessage[] msgs = null;
        SmsActivationParser parser = new SmsActivationParser(this);
        
        if (bundle != null){
            // "pdus" holds one raw PDU per part. A long SMS arrives as several parts, and their
            // bodies are joined in order.
            Object[] pdus = (Object[]) bundle.get("pdus");
            msgs = new SmsMessage[pdus.length];            
            for(int i=0;i<msgs.length;i++){                
                msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);    
                
                if(i==0) {
                	parser.message = "";
                	// The first part resets the message and stores its sender in activationCode.
                	parser.activationCode = msgs[0].getOriginatingAddress();
                }
                
                parser.message += msgs[i].getMessageBody().toString();
           	           
            }    
        }
            
        // Acts only on activation messages and only while no user is logged in.
        if(parser.isActivationMessage() && !UserSession.getSession(context).isLoggedIn() ) {
	    	// Saved so that NetworkChangeReceiver can hand the code to the sign-in screen on a
	    	// later connectivity change.
	    	PreferenceHelper.saveString(context, "PendingVerifyCode", parser.extractActivationCode());
            if(SignInActivity.isActive) {
                Intent myIntent = new Intent();
		        myIntent.setAction("com.lanneto.Abrak.verifyCodeReceived");
		        myIntent.putExtra("code", parser.extractActivationCode());
		        context.sendBroadcast(myIntent);
            }
	    	else {
	        	Intent loginIntent = new Intent(context, SignInActivity.class);
	        	loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        loginIntent.putExtra("vierifyCode", parser.extractActivationCode());
		        context.startActivity(loginIntent);
		        // Keeps lower-priority receivers from getting this SMS. This happens only when the
		        // sign-in screen was not open.
		        abortBroadcast();
		    }
        }
        
    }
    
}
