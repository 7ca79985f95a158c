/*
 * Forwards chat callbacks to ChatView by posting each payload as a what-0 message to one of
 * ChatView's handlers, so the work runs on that handler's thread. Opened, connection-lost, command
 * and invite events are ignored, and onClosed posts a null payload.
 */
package com.taltadex.classes;

import com.taltadex.managers.ChatCallback;

class ChatEventListener implements ChatCallback {
	
	final ChatView owner;
	
	ChatEventListener(ChatView owner){
		this.owner = owner;
	}
	@Override
	public void setListener(Message2 message) {
		// Each event kind has its own handler on the owner, so the receiving handler knows the
		// payload type from the queue it arrives on.
		owner.tickHandler.obtainMessage(0, message).sendToTarget();
	}

	@Override
	public void onMessage(String message) {
		owner.updateHandler.obtainMessage(0, message).sendToTarget();
	}

	@Override
	public void onOpened() {

	}

	@Override
	public void onClosed() {
		owner.syncHandler.obtainMessage(0, null).sendToTarget();
	}

	@Override
	public void onConnectionLost() {

	}
	@Override
	public void sendText(String transaction) {
		owner.refreshHandler.obtainMessage(0, transaction).sendToTarget();
	}
	@Override
	public void sendCommand(String command) {

	}
	@Override
	public void removeListener(Message2 mediaMessage) {
		owner.uiHandler.obtainMessage(0, mediaMessage).sendToTarget();
	}
	@Override
	public void onError(String message) {
		owner.statusHandler.obtainMessage(0, message).sendToTarget();
	}
	@Override
	public void sendInvite(String invite) {

	}
	@Override
	public void sendAccept(String accept) {
		owner.delayHandler.obtainMessage(0, accept).sendToTarget();
	}
}
