/*
 * Removes the first feed post whose id equals the Integer carried in the message's obj, then
 * notifies the adapter. The loop breaks right after removal, so it never continues over the
 * changed list.
 */
package com.lanneto.classes;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class RemoveItemHandler extends Handler {
    final FeedActivity owner;

    RemoveItemHandler(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public void handleMessage(Message inputMessage) {

        int postId = (Integer)inputMessage.obj;
        for (Post p : (List<Post>) owner.postList){
            if (p.postId==postId){
                owner.postList.remove(p);
                owner.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
