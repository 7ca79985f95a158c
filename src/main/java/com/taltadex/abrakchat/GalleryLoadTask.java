/*
 * Loads a chat's media messages off the UI thread and publishes them to GalleryActivity. loadMedia
 * picks the group or one-to-one query by activity.isGroup, builds one display path per message and
 * keeps only the messages isNewMedia accepts. showMedia then replaces activity.items with those
 * messages and activity.selectedItems with the matching paths, and hides the grid when nothing was
 * loaded. Both lists are filled in step, so index i in one matches index i in the other.
 */
package com.taltadex.abrakchat;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import com.taltadex.classes.Message2;
import com.taltadex.classes.MessageType;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.ServerConfig;

class GalleryLoadTask extends AsyncTask<String, Void, String>
{
    final GalleryActivity activity;
    Message2[] mediaItems;
    final ArrayList<Message2> loadedItems = new ArrayList<>();
    final ArrayList<String> loadedPaths = new ArrayList<>();

    GalleryLoadTask(GalleryActivity activity)
    {
        this.activity = activity;
    }

    protected String loadMedia(String... params)
    {
        if (!activity.isGroup)
            mediaItems = new ChatDatabase(activity.context).getMediaMessages(activity.groupId);
        else
            mediaItems = new ChatDatabase(activity.context).getGroupMediaMessages(activity.groupId);
        loadedPaths.clear();
        loadedItems.clear();

        for (int i = 0; i < mediaItems.length; i++)
        {
            // Uses the local path, falling back to the online one when local is empty. Either must
            // have the form "prefix,path" with at least two comma-separated parts.
            String mediaPathAddress = mediaItems[i].localMediaPath.equals("") ? mediaItems[i].onlineMediaPath : mediaItems[i].localMediaPath;
            String[] array = mediaPathAddress.split(",");
            String imageUrl = array[1];
            String path, prefix;
            prefix = array[0];
            if (!AppUtils.fileExists(imageUrl))
                path = ServerConfig.serverBaseUrl + imageUrl;
            else
                path = "file://" + imageUrl;
            // A path is built for every message but stored only for accepted ones, which keeps
            // loadedPaths aligned with loadedItems.
            if (isNewMedia(mediaItems[i]))
            {
                loadedItems.add(mediaItems[i]);
                loadedPaths.add(prefix + "," + path);
            }
        }
        return null;
    }

    protected void showMedia(String result)
    {
        activity.selectedItems.clear();
        activity.items.clear();
        activity.items.addAll(loadedItems);
        activity.selectedItems.addAll(loadedPaths);
        activity.adapter.notifyDataSetChanged();

        if (activity.selectedItems.size() == 0)
        {
            activity.gridView.setVisibility(View.GONE);
        }

        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params)
    {
        return loadMedia(params);
    }

    @Override
    protected void onPostExecute(String result)
    {
        showMedia(result);
    }

    /**
     * A messageId of 0 is always new and location messages never are. Any other message is new
     * unless the loaded items already hold one with the same messageId and fromId.
     */
    public boolean isNewMedia(Message2 message1)
    {
        if (message1.messageId == 0)
            return true;

        if (message1.getType() != MessageType.location)
        {
            // Compares only against messages already accepted in this pass, so of two rows with
            // the same messageId and fromId only the first is kept.
            for (Message2 message : loadedItems)
            {
                if (message1.messageId == message.messageId && message1.fromId.equals(message.fromId))
                {
                    return false;
                }
            }
        }
        else return false;

        return true;
    }
}
