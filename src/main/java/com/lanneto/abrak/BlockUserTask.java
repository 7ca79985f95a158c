/*
 * Sends a block request for the account shown in a ProfileActivity and applies the answer on the
 * main thread. doInBackground calls requestBlock, which posts the session token and the profile's
 * accountId. onPostExecute passes the raw response to handleBlockResult. On a Blocked status that
 * method marks the profile blocked and not followed, saves it through DatabaseManager, removes it
 * with FollowerManager.Delete, adds it to BlockList and shows a toast.
 */
package com.lanneto.abrak;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.lanneto.Managers.DatabaseManager;
import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;
import com.lanneto.classes.BlockList;
import com.lanneto.classes.FollowerManager;
import com.lanneto.classes.UserSession;

	class BlockUserTask extends AsyncTask{
		final ProfileActivity profile;
		private Context context;
		public BlockUserTask(ProfileActivity activity,Context context) {
			super();
			this.profile = activity;
			this.context = context;
		}
		
		
		protected String requestBlock(String... params) {                      
			String fullUrl = ServerUrls.socialServerUrl + "/Block/Block";
			
	   		UserSession userSession = UserSession.getInstance(context);
	   		    		  					
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("token",userSession.token));			
			nameValuePairs.add(new BasicNameValuePair("blockedId",profile.profile.accountId + ""));					
			
			// execute returns a string array; only element 1 is read, as the response body.
			String[] result = (new HttpRequester()).execute(fullUrl, "POST", nameValuePairs);
			String responseString = result[1];
			          	        	 
			return responseString;
		}
		
		protected void handleBlockResult(String resultString){ 
			 try {
	                    // Wrapping the response in brackets lets a single JSON object parse as a
	                    // one-element array, from which element 0 is read.
	                    String fixedJson = "[" + resultString + "]";
	                    JSONArray jArray = new JSONArray(fixedJson);
	                    JSONObject jObject = jArray.getJSONObject(0);
	                    if(jObject.getString("Status").equals("Blocked")){
	                    	profile.profile.isBlocked = true;
	                    	profile.profile.isFollow = false;
	                    	DatabaseManager databaseManager = new DatabaseManager(context);
	                    	databaseManager.saveProfile(profile.profile);
	                    	                    	
	                    	FollowerManager.Delete(context, profile.profile.accountId);
	                    	
	                    	BlockList.block(profile.profile.accountId, context);
	                    	Toast.makeText(context, "مسدود شد", Toast.LENGTH_LONG).show();
	                    }	
			 }
			 catch(Exception e){ e.printStackTrace(); }
			 // Runs after any parse error or a status other than Blocked as well, so the activity
			 // always redraws from the profile's current flags.
			 profile.refreshUi();
		}

		@Override
		protected Object doInBackground(Object... params) {
			
			return requestBlock((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleBlockResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
