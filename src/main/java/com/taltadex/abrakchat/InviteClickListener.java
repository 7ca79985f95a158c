/*
 * Handles a tap on the invite button by starting a plain-text ACTION_SEND intent through the
 * fragment's context. The intent carries a fixed Persian invitation message that ends with a
 * download link.
 */
package com.taltadex.abrakchat;

import android.content.Intent;
import android.view.View;

class InviteClickListener implements View.OnClickListener {
	final PeopleFragment fragment;

	InviteClickListener(PeopleFragment peopleFragment) {
		fragment = peopleFragment;
	}

	public void onClick(final View view) {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// The message is the same for every share and does not include the user's name or any
		// contact data.
		String messageBody = "سلام من یه مدته از اپلیکیشن شبکه اجتماعی و پیام رسان ابرک استفاده میکنم."
				+ "سرعتش واقعا عالیه و محیط زیبایی هم داره\n"
				+ "بیا باهم اونجا چت کنیم\n"
				+ "لینک دانلود:\n" 
				+ "messenger.example/download/app.apk";
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageBody);
		// Adds a boolean extra under a fixed key; a receiving app that does not read that key
		// ignores it.
		shareIntent.putExtra("FromAbrak", true);
		fragment.context.startActivity(shareIntent);
	}
}
