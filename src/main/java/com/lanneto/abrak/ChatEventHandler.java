/*
 * Forwards chat connection callbacks to ChatMainActivity by posting empty messages (what 0, obj
 * "") to its Handlers. Each handler then does its work on its own looper thread instead of the
 * callback's. Open and close signal the data and count handlers. Listener changes and sent text,
 * commands and invites signal the count handler and mainHandler2, and a lost connection signals
 * the count handler alone. onMessage, onError and sendAccept do nothing.
 */
package com.lanneto.abrak;

import com.taltadex.classes.Message2;
import com.taltadex.managers.ChatCallback;

class ChatEventHandler implements ChatCallback {
	
	final ChatMainActivity activity;
	
	ChatEventHandler(ChatMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opening is the only callback that also signals refreshHandler.
	 */
	@Override
	public void onOpened() {
		activity.dataHandler.obtainMessage(0, "").sendToTarget();
		activity.countHandler.obtainMessage(0, "").sendToTarget();
		activity.refreshHandler.obtainMessage(0, "").sendToTarget();		
	}

	@Override
	public void onMessage(String data) {	
	}

	@Override
	public void setListener(Message2 message) {
		activity.countHandler.obtainMessage(0, "").sendToTarget();
		activity.mainHandler2.obtainMessage(0, "").sendToTarget();		
	}

	/**
	 * Unlike onOpened, closing does not signal refreshHandler.
	 */
	@Override
	public void onClosed() {
		activity.dataHandler.obtainMessage(0, "").sendToTarget();
		activity.countHandler.obtainMessage(0, "").sendToTarget();
	}

	@Override
	public void onError(String data) {		
	}

	@Override
	public void removeListener(Message2 message) {
		activity.countHandler.obtainMessage(0, "").sendToTarget();
		activity.mainHandler2.obtainMessage(0, "").sendToTarget();	
	}

	@Override
	public void onConnectionLost() {
		activity.countHandler.obtainMessage(0, "").sendToTarget();	
	}

	@Override
	public void sendText(String data) {
		activity.countHandler.obtainMessage(0, "").sendToTarget();
		activity.mainHandler2.obtainMessage(0, "").sendToTarget();
	}

	@Override
	public void sendCommand(String data) {
		activity.countHandler.obtainMessage(0, "").sendToTarget();
		activity.mainHandler2.obtainMessage(0, "").sendToTarget();	
	}

	@Override
	public void sendInvite(String data) {
		activity.countHandler.obtainMessage(0, "").sendToTarget();
		activity.mainHandler2.obtainMessage(0, "").sendToTarget();		
	}

	@Override
	public void sendAccept(String data) {		
	}
}
