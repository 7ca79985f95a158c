/*
 * Forwards broadcast messages to the owning chat service: the "message" extra is stored as the
 * service's session token, then the value "ForceUpdate" opens the download page and "Update" shows
 * an update notification.
 */
package com.taltadex.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceMessageReceiver extends BroadcastReceiver {
    final AbrakChatService service;

    ServiceMessageReceiver(AbrakChatService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Stored before any comparison, so the field holds every message text received, including
        // control words like "Update".
        service.sessionToken = intent.getExtras().getString("message");

        if (service.sessionToken.equals("ForceUpdate")){
            service.openDownloadPage();
        }
        if (service.sessionToken.equals("Update")){
            service.showUpdateNotification();
        }
        if (!service.sessionToken.equals("Connected") && !service.sessionToken.equals("Disconnected")
                && service.sessionToken.contains("Loged In")) {
        }
    }
}
