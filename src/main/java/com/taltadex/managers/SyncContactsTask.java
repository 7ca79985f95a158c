/*
 * Uploads the phone's contacts to the server, replaces local entries with the server's contacts,
 * and reloads contacts, reporting progress from 15 to 80 percent to a sync screen. The background
 * step keeps the phone contact list in a field so the save step and the finishing step can use it.
 * The finishing step clears that list and posts success or failure to the main or sync screen.
 * Progress and error text share the publishProgress channel and are told apart by length.
 */
package com.taltadex.managers;

import android.content.Context;
import android.os.AsyncTask;

import com.taltadex.abrakchat.SyncActivity;
import com.taltadex.classes.Contact;
import com.taltadex.classes.ContactItem;
import com.lanneto.abrak.ChatMainActivity;
import com.lanneto.classes.UserSession;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class SyncContactsTask extends AsyncTask {

    private Context context;
    /**
     * Filled in the background with the phone contacts, read by saveContacts, and emptied in
     * handleResult.
     */
    List contacts;
    
    public SyncContactsTask(Context context){
        this.context = context;
    }

    /**
     * The local JSONArray named contacts is the server reply and shadows the field, which stays
     * the phone contact list; first each phone contact's key is passed to deleteMessage, then each
     * server contact is saved.
     */
    private boolean saveContacts(String result) {
        boolean success;
        ChatDatabase db = null;

        try {
            JSONArray contacts = new JSONArray("" + result);
            db = new ChatDatabase(context);

            int i = 0;
            for (Object object : this.contacts) {
                ContactItem contact = (ContactItem) object;
                db.deleteMessage(contact.getKey());
                i++;
                // Maps the delete loop onto 30 to 60 percent: with 2 phone contacts the first pass
                // gives 0.3 + 0.5 × 0.3 = 0.45, sent as "45".
                float progress = 0.3f + ((i / (float) this.contacts.size()) * 0.3f);
                publishProgress(new String[]{""+ ((int) (progress * 100))});
            }

            for (i = 0; i < contacts.length(); i++) {
                Contact.save(new Contact(contacts.getJSONObject(i)),db);
                // Maps saving onto 60 to 80 percent using i+1, so the last server contact reaches
                // 80.
                float progress = (0.6f + ((i+1) / (float) contacts.length()) * 0.2f);
                publishProgress(new String[]{""+ ((int) (progress * 100))});
            }
            // Runs only after every server contact was saved; a JSONException skips it.
            Contact.loadContacts(context);

            success = true;
        } catch (JSONException e) {
            e.printStackTrace();
            success = false;
            // On failure the raw reply is published; updateProgress forwards only strings of at
            // most 10 characters, so longer error bodies never reach the progress handler.
            publishProgress(new String[]{"" + result});
        } finally {
            // The database is closed on every outcome; if the reply fails to parse before the
            // database is opened, db is still null and is skipped.
            if (db != null) {
                db.close();
            }
        }
        return success;
    }

    protected Boolean syncContacts(String... params) {
        String url = ServerConfig.siteUrl + "Chat/SyncContact";

        this.contacts = Contact.loadPhoneContacts(context);

        // With no phone contacts nothing is sent and the task reports success straight away.
        if (this.contacts.size() == 0) {
            return true;
        }

        publishProgress(new String[]{"15"});

        List<NameValuePair> postParams = Contact.toParams(contacts);

        postParams.add(new BasicNameValuePair("token", UserSession.getSession(context).token));
        HttpRequester httpRequester = new HttpRequester();

        String[] result = httpRequester.execute(url, "POST", postParams);
        publishProgress(new String[]{"30"});
        // Passes element 1 of the requester's result array to saveContacts.
        return saveContacts(result[1]);
    }

    protected void handleResult(Boolean result){
        // Relies on syncContacts having set the field; the list is cleared on success and failure
        // alike.
        contacts.clear();
        if(result){
            if (context instanceof ChatMainActivity) {
                ((ChatMainActivity)context).mainHandler2.obtainMessage(0,"").sendToTarget();
            }

            if (context instanceof SyncActivity) {
                ((SyncActivity)context).dataHandler.obtainMessage(0, Boolean.valueOf(true)).sendToTarget();
            }
        }else{
            if (context instanceof SyncActivity) {
                ((SyncActivity)context).dataHandler.obtainMessage(0, Boolean.valueOf(false)).sendToTarget();
            }
        }

        super.onPostExecute(result);
    }

    protected void updateProgress(String... params){
        super.onProgressUpdate(params);
        // longer values are error texts, not percentages
        if(params[0].length() <= 10){
            if (context instanceof SyncActivity) {
                ((SyncActivity) context).progressHandler.obtainMessage(0, params[0]).sendToTarget();
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Must be started with a String[] argument array for this cast to succeed.
        return syncContacts((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean)result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        updateProgress((String[])values);
    }
}
