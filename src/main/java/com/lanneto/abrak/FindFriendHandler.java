/*
 * Takes a batch of UserAccount profiles from msg.obj on the handler's thread. It keeps them in the
 * activity's pending list, or, while the activity is loading, deals them onto the cards.
 */
package com.lanneto.abrak;

import android.os.Handler;
import android.os.Message;

import com.lanneto.classes.UserAccount;

class FindFriendHandler extends Handler
{
	final FindFriendActivity activity;
	
	FindFriendHandler(FindFriendActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Clearing first means the pending list holds only the latest batch.
		activity.pendingProfiles.clear();
		UserAccount[] profiles = (UserAccount[]) msg.obj;
		if (!activity.isLoading) {
			for (int i = 0; i < profiles.length; i++) {
				activity.pendingProfiles.add(profiles[i]);
			}
		} else {
			activity.shownCount = 0;
			if (profiles.length == 0) {
				activity.showError();
			} else {
				activity.hideLoading();
				// Card i gets profile i, so cards needs at least as many entries as the batch.
				for (int i = 0; i < profiles.length; i++) {
					activity.cards[i].reset(i);
					activity.cards[i].bind(profiles[i]);
					activity.cards[i].animateIn(i);
				}
			}
		}
	}

};
