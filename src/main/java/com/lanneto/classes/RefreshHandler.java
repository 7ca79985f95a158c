/*
 * Handles the result of a refresh. It clears loadingUp and shouldRefresh and stops the refresh
 * animation, then replaces the feed with the new posts or shows a retry or an empty-feed state.
 */
package com.lanneto.classes;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final FeedActivity owner;

    RefreshHandler(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public void handleMessage(Message inputMessage) {

        ((FeedActivity) owner).loadingUp = false;
        owner.shouldRefresh = false;
        owner.animateRefresh(false);

        // Gets the local Post array from the Message's data property
        Post[] postsArr = (Post[]) inputMessage.obj;
        // With no result array, retry is offered only when the feed is empty; any existing posts
        // stay.
        if (postsArr == null) {
            if (owner.postList.size() == 0) {
                owner.showRetry();
            }
        } else {
            // An empty array keeps the old posts, so the empty-feed message shows only when the
            // feed already had none.
            if (postsArr.length > 0) owner.postList.clear();
            owner.addPosts(postsArr);

            if (owner.postList.size() > 0) {
                owner.hideLoading();
            } else {
                owner.showLoadingError("بدون مطلب");
            }
        }

    }
}
