/*
 * Maps the chosen dialog index to an action. Index 0 opens an image chooser whose result returns
 * under the activity's pickImageRequest code, 1 calls showFullPhoto and 2 starts
 * UploadAccountImageTask. Any other index does nothing.
 */
package com.lanneto.abrak;

import android.content.DialogInterface;
import android.content.Intent;

class ProfileDialogListener implements DialogInterface.OnClickListener {
	final ProfileActivity profile;

	ProfileDialogListener(ProfileActivity activity) {
		super();
		this.profile = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
			
		if(item == 0){
			Intent intent = new Intent();
			  intent.setType("image/*");
			  intent.setAction(Intent.ACTION_GET_CONTENT);                                        
	          profile.startActivityForResult(Intent.createChooser(intent, null), profile.pickImageRequest);
		}
		
		if(item == 1){
			profile.showFullPhoto();
		}
		
		if(item == 2){			
			(new UploadAccountImageTask(profile)).execute(new String[]{""});			
		}
	}
}
