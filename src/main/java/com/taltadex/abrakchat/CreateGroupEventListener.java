/*
 * Chat callback for the group-creation screen that acts only on sendText; every other event is
 * ignored. The text is posted as message 0 to the activity's handler, so it is handled on that
 * handler's looper, whichever thread called sendText.
 */
package com.taltadex.abrakchat;

import com.taltadex.classes.Message2;
import com.taltadex.managers.ChatCallback;

class CreateGroupEventListener implements ChatCallback
{
	final CreateGroupActivity activity;

	CreateGroupEventListener(CreateGroupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onOpened()
	{

	}

	@Override
	public void setListener(Message2 message2)
	{

	}

	@Override
	public void onMessage(String data)
	{

	}

	@Override
	public void onClosed()
	{

	}

	@Override
	public void removeListener(Message2 message2)
	{

	}

	@Override
	public void onError(String text)
	{

	}

	@Override
	public void onConnectionLost()
	{

	}

	@Override
	public void sendText(String text)
	{
		// activity.handler must already exist when this is called. obtainMessage takes a Message
		// from the pool, and sendToTarget queues it.
		activity.handler.obtainMessage(0, text).sendToTarget();
	}

	@Override
	public void sendCommand(String command)
	{

	}

	@Override
	public void sendInvite(String invite)
	{

	}

	@Override
	public void sendAccept(String accept)
	{

	}
}
