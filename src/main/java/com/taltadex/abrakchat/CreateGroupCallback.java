/*
 * When performed, reattaches CreateGroupActivity's socket listener, so code that knows only
 * Refreshable can trigger it.
 */
package com.taltadex.abrakchat;

import com.taltadex.managers.Refreshable;

class CreateGroupCallback implements Refreshable
{
	final CreateGroupActivity activity;

	CreateGroupCallback(CreateGroupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void perform()
	{
		activity.addSocketListener();
	}
}
