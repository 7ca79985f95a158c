package com.lanneto.classes;

import android.os.Handler;
import android.os.Message;

class ListUpdateHandler extends Handler {
    final FeedActivity owner;

    ListUpdateHandler(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        // Gets the local Post array from the Message's data property
        Post[] postsArr = (Post[])inputMessage.obj;

        // obj must be a Post[]; it is appended first, then newer posts are requested.
        owner.addPosts(postsArr);
        owner.loadNewer();
    }
}
