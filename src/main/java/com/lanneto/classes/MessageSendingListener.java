/*
 * Chat callback that turns some chat events into a signal for the feed. Five of the callbacks each
 * post an empty message with code 0 to the activity's newPostsHandler, and the rest have empty
 * bodies.
 */
package com.lanneto.classes;

import com.taltadex.classes.Message2;
import com.taltadex.managers.ChatCallback;

class MessageSendingListener implements ChatCallback {
    final FeedActivity owner;

    MessageSendingListener(FeedActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void setListener(Message2 jsonObject) {
        // obtainMessage(0, "") yields a Message with what 0 and obj set to an empty string.
        // sendToTarget queues it on the handler's thread, so the feed reacts there and not on the
        // callback's thread; the callback's argument is not passed on.
        owner.newPostsHandler.obtainMessage(0, "").sendToTarget();
    }

    @Override
    public void onClosed() {

    }

    @Override
    public void removeListener(Message2 jsonObject) {
        owner.newPostsHandler.obtainMessage(0,"").sendToTarget();
    }

    @Override
    public void onError(String exception) {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void sendText(String text) {
        owner.newPostsHandler.obtainMessage(0,"").sendToTarget();
    }

    @Override
    public void sendCommand(String message) {
        owner.newPostsHandler.obtainMessage(0,"").sendToTarget();
    }

    @Override
    public void sendInvite(String chat) {
        owner.newPostsHandler.obtainMessage(0,"").sendToTarget();
    }

    @Override
    public void sendAccept(String chat) {

    }
}
