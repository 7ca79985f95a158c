package com.taltadex.classes;

import android.view.View;
import android.widget.AdapterView;

class StickerClickListener implements AdapterView.OnItemClickListener {
	final StickerPackBrowser browser;
	
	StickerClickListener(StickerPackBrowser browser){this.browser=browser;}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
		// position indexes browser.stickers, the same list that backs the grid adapter.
		browser.host.applySelection((Sticker)browser.stickers.get(position));


	}

		
	


}
