/*
 * Fetches the user's notifications in the background. On the UI thread it stores the ones to show,
 * raises a saved unread counter, posts one system notification, broadcasts an update and sets the
 * launcher badge. requestNotifications sends the session token as a GET parameter and takes
 * element 1 of HttpRequester's result as the body, which must be a JSON array.
 */
package com.lanneto.classes;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import lib.badge.core.BadgeException;
import lib.badge.core.BadgeManager;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class NotificationFetchTask extends AsyncTask {
	  private Context appContext = null;

	  public NotificationFetchTask(Context context) {
	    this.appContext = context;
	  }

	  protected String requestNotifications(String... fileUrls) {
	    String url = ServerUrls.socialServerUrl + "/Notification/Get";
	    List nameValuePairs = new ArrayList();
	    nameValuePairs.add(new BasicNameValuePair("token", UserSession.getInstance(appContext).token));
	    String result = new HttpRequester().execute(url, "GET", nameValuePairs)[1];
	    return result;
	  }

	  protected void onNotificationsLoaded(String result) {
	    int badgeCount = 0;
	    super.onPostExecute(result);
	    // A null, empty or [] body skips all work, including the badge.
	    if (result != null && !result.equals("") && !result.equals("[]")) {
	      try {
	        JSONArray jList = new JSONArray(result);
	        UserNotification[] userNotifList = new UserNotification[jList.length()];
	        int count = 0;
	        for (int i = 0; i < jList.length(); i++) {
	          JSONObject json = jList.getJSONObject(i);
	          userNotifList[i] = new UserNotification(json);
	          userNotifList[i].applyPreference(this.appContext);
	          // Items from the current account are skipped, and items whose type is switched off
	          // in settings are neither stored nor counted.
	          if (userNotifList[i].accountId != UserSession.getInstance(this.appContext).accountId) {
	            if (userNotifList[i].shouldShow) {
	              userNotifList[i].store(this.appContext);
	              count++;
	              }
	            }
	          }
	        // NotifCount grows by the new count, so 3 saved plus 2 new gives 5, and the system
	        // message shows that total.
	        if (count > 0) {
	          badgeCount = PreferenceHelper.loadInt(this.appContext, "NotifCount", 0) + count;
	          PreferenceHelper.saveInt(this.appContext, "NotifCount", badgeCount);
	          String message = badgeCount + " اعلان جدید داری";
	          Intent intent = new Intent();
	          intent.setAction("com.lanneto.Abrak.NotifReceived");
	          UserNotification.showNotification(this.appContext, message);
	          this.appContext.sendBroadcast(intent);
	          }
	        }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	        }
	      // badgeCount is still 0 when nothing new was stored or parsing failed, so then the badge
	      // is set to 0; a BadgeException is ignored.
	      try
	      {
	        UserNotification.badgeEnabled = AppSettings.getInstance(this.appContext).budgerEnabled;
	        if (UserNotification.badgeEnabled)
	          BadgeManager.setBadgeCount(this.appContext, badgeCount);
	        }
	      catch (BadgeException e) {
	        }
	      }
	    }

	  @Override
	  protected Object doInBackground(Object[] args)
	  {
	    return requestNotifications();
	    }

	  @Override
	  protected void onPostExecute(Object result) {
	    onNotificationsLoaded((String)result);
	    }
	}
