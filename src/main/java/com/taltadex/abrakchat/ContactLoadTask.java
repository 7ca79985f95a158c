/*
 * Loads contacts on a background thread, then rebuilds the forward screen's chat list from them.
 * onPreExecute shows the loading view only when Contact.allContacts is empty. doInBackground
 * reloads Contact and ChatListStore and fills a name-sorted list of followed people. onPostExecute
 * merges open chats, all contacts and followed people into activity.filteredItems, skipping any
 * contactId already present, then copies that list into activity.items and notifies the adapter.
 * The task writes the activity's lists directly and relies on onPostExecute running on the UI
 * thread.
 */
package com.taltadex.abrakchat;

import android.os.AsyncTask;

import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatListStore;
import com.taltadex.classes.Contact;
import com.taltadex.classes.ContactNameComparator;
import com.taltadex.classes.GroupState;
import com.taltadex.managers.ChatDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class ContactLoadTask extends AsyncTask<String, Void, String>
{
    final ForwardActivity activity;
    List<Contact> contacts = new ArrayList<>();

    ContactLoadTask(ForwardActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Scans filteredItems linearly by contactId. The merge in showContacts calls it for each
     * candidate, so when a contact appears more than once, the entry added first is kept.
     */
    private boolean containsContact(ChatItem chatItem)
    {
        for (ChatItem item : activity.filteredItems)
        {
            if (item.contactId.equals(chatItem.contactId))
            {
                return true;
            }
        }
        return false;
    }

    protected String loadContacts(String... params)
    {
        Contact.loadAll(activity.context);
        ChatDatabase chatDatabse = new ChatDatabase(activity.context);
        ChatListStore.loadChats(activity.context);
        Contact[] result = chatDatabse.getFollowedPeople();
        for (Contact item : result)
            contacts.add(item);
        // Only the followed-people section is sorted here; the chat and all-contacts sections keep
        // the order of their sources.
        Collections.sort(contacts, new ContactNameComparator());

        // The returned string is unused; showContacts reads the contacts field instead.
        return null;
    }

    protected void showContacts(String result)
    {
        ChatItem chatItem;
        activity.hideLoading();
        activity.filteredItems.clear();
        activity.items.clear();
        for (ChatItem chat : ChatListStore.chatList)
        {
            // Skips chats whose contactId is "-1" and groups in the askedToJoin state. Chats are
            // added first, so an open chat wins over a contact entry with the same id.
            if (!chat.contactId.equals("-1") && chat.groupState != GroupState.askedToJoin)
                activity.filteredItems.add(chat);
        }

        for (Contact contact : Contact.allContacts)
        {
            chatItem = new ChatItem(contact);
            // Label "1" marks plain contacts and "2" marks followed people; ForwardScrollListener
            // uses these labels to colour the section letter and to offset it where sections meet.
            chatItem.label = "1";
            if (!containsContact(chatItem))
                activity.filteredItems.add(chatItem);
        }

        for (Contact contact : contacts)
        {
            chatItem = new ChatItem(contact);
            chatItem.label = "2";

            if (!containsContact(chatItem))
                activity.filteredItems.add(chatItem);
        }

        activity.items.addAll(activity.filteredItems);
        activity.adapter.notifyDataSetChanged();

        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params)
    {
        return loadContacts(params);
    }

    @Override
    protected void onPostExecute(String result)
    {
        showContacts(result);
    }

    @Override
    protected void onPreExecute()
    {
        // The spinner appears only on a first load; with contacts already cached, the old list
        // stays visible until the refresh lands.
        if (Contact.allContacts.size() == 0)
            activity.showLoading();
        super.onPreExecute();
    }
}
