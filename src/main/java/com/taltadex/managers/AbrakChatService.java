/*
 * Sticky service that keeps a self-rescheduling polling runnable on its handler while alive. On
 * each start command it starts chat syncing for a logged-in user and makes sure one receiver
 * listens for chat message broadcasts. It can post an update notification or open the download
 * page, and it starts OnTaskKilledService when memory is trimmed or its task is removed. context
 * is assigned only in onStartCommand, and the notification code relies on it.
 */
package com.taltadex.managers;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.lanneto.Managers.OnTaskKilledService;
import com.lanneto.abrak.R;
import com.lanneto.classes.UserSession;

public class AbrakChatService  extends Service {

    public Context context;
    public static String pendingNotifList="";
    int notificationId;

    public static Runnable pollingTask=null;
    Intent launchIntent = new Intent();
    String sessionToken;
    ServiceMessageReceiver messageReceiver;

    public Handler pollHandler=null;


    @Override
    public void onCreate() {

        // The current time truncated to int, used as both the notification id and the
        // PendingIntent request code.
        notificationId = (int) System.currentTimeMillis();

        pollHandler= new Handler();
        // The field is static so PollingRunnable can repost this same instance; the first run
        // comes after 15 s and later ones every 10 s.
        pollingTask=new PollingRunnable(this);
        pollHandler.postDelayed(pollingTask,15000);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Removing every callback ends the polling loop, which otherwise reposts itself
        // indefinitely.
        pollHandler.removeCallbacksAndMessages(null);
        unregisterMessageReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        context=this;

        if (UserSession.getInstance(context).isLoggedIn() && Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
            ChatManager.startIfSynced(context);
        // The null check keeps repeated start commands from registering a second receiver.
        if (messageReceiver == null)
            registerMessageReceiver();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void registerMessageReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.taltadex.AbrakChat.Message");
        // In ordered broadcasts, receivers with higher priority get the intent first.
        intentFilter.setPriority(1001);

        messageReceiver =
                new ServiceMessageReceiver(this);
        registerReceiver(messageReceiver, intentFilter);
    }
    private void unregisterMessageReceiver() {
        unregisterReceiver(messageReceiver);
    }

    public void showUpdateNotification(){

        String pendingNotifs="";
        pendingNotifs=AppUtils.getPrefString(context, "PendingNotifList", "");
        // The id is appended after a comma, so after ids 5 and 9 the stored list reads ",5,9".
        pendingNotifs=pendingNotifs + "," + notificationId;
        AppUtils.savePrefString(context, "PendingNotifList", pendingNotifs);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://updates.example/download/chat-app.apk"));
        intent.putExtra("notificationID", notificationId);
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);

        // Using the notification id as request code together with FLAG_UPDATE_CURRENT gives each
        // id its own PendingIntent.
        PendingIntent pendingintent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon_notif, "Update", System.currentTimeMillis());
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.sound=Uri.parse("android.resource://" + context.getPackageName() + "/2131034113");
        notification.setLatestEventInfo(context, "ابرک", "Update", pendingintent);
        // The pattern alternates off and on durations in milliseconds: wait 100, vibrate 250, wait
        // 100, vibrate 500.
        notification.vibrate = new long[] { 100, 250, 100, 500};
        nManager.notify(notificationId, notification);

    }

    public void openDownloadPage(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://updates.example/download/chat-app.apk"));
        // FLAG_ACTIVITY_NEW_TASK is required when a service, which has no activity task, starts an
        // activity.
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }



    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(final int level) {
        startService(new Intent(this, OnTaskKilledService.class));
        super.onTrimMemory(level);
    }




    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        startService(new Intent(this, OnTaskKilledService.class));
        super.onTaskRemoved(rootIntent);
    }

}
