/*
 * Handles the result of loading older posts: clears loadingDown, then appends any posts received
 * to the feed.
 */
package com.lanneto.classes;

import android.os.Handler;
import android.os.Message;

class LoadMoreHandler extends Handler {
    final FeedActivity owner;

    LoadMoreHandler(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public void handleMessage(Message inputMessage) {

        ((FeedActivity) owner).loadingDown = false;

        // Gets the local Post array from the Message's data property
        Post[] postsArr = (Post[])inputMessage.obj;
        if (postsArr!=null) {
            // A page of fewer than 10 is treated as the end: shouldRefresh stops ScrollListener
            // from requesting more, and the bottom indicator is hidden. A null result appends
            // nothing and leaves the indicator as it was.
            if (postsArr.length<10) {
                owner.shouldRefresh = true;
                owner.adapter.setBottomLoadingVisible(false);
            }

            owner.addPosts(postsArr);
        }
    }
}
