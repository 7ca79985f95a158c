package com.taltadex.classes;

import android.view.View;
import android.widget.AdapterView;

import com.taltadex.managers.AppUtils;

class PackClickListener implements AdapterView.OnItemClickListener {
	final StickerPackBrowser browser;

	PackClickListener(StickerPackBrowser browser){
		this.browser=browser;

	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		browser.selectedIndex=position;
		// The position is saved under the key that StickerPackBrowser reads on creation. It is a
		// position among the visible packs, not a pack id.
		AppUtils.savePrefInt(browser.host.context,"ShowingPackageIndex",browser.selectedIndex);
		browser.showPack((int)browser.packIds.get(position));		
	}

}
