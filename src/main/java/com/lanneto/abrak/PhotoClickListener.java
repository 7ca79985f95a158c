/*
 * Toggles the photo screen's header and footer on each click of the view it is attached to.
 */
package com.lanneto.abrak;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
	
	final ShowPhoto photo;
	
	PhotoClickListener(ShowPhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {		
		photo.toggleHeaderFooter();			
	}
}
