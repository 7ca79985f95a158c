package com.taltadex.classes;

import android.content.Intent;
import android.view.View;

import com.taltadex.abrakchat.StickerStoreActivity;

class StoreButtonListener implements View.OnClickListener{
	final StickerPackBrowser browser;

	StoreButtonListener(StickerPackBrowser browser){
		this.browser=browser;
	}

	@Override
	public void onClick(View v) {

		// Opens the sticker store screen using the host's context.
		Intent intent=new Intent(browser.host.context,StickerStoreActivity.class);
		browser.host.context.startActivity(intent);

	}

}
