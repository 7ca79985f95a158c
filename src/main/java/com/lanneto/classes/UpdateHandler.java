package com.lanneto.classes;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final FeedActivity owner;

    UpdateHandler(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        // Gets the local Post array from the Message's data property
        Post[] postsArr = (Post[])inputMessage.obj;

        // obj must be non-null here. Example: 10 posts whose first id is above the current first
        // id clear the list.
        if (postsArr.length > 0 && owner.postList.size() > 0) {
            // A full page of newer posts replaces the current list
            if (postsArr.length > 9 && ((Post) owner.postList.get(0)).postId < postsArr[0].postId)
                owner.postList.clear();
        }

        owner.addPosts(postsArr);
        if (owner.postList.size()>0) {
            owner.hideLoading();
        } else {
            owner.showRetry();
        }
    }
}
