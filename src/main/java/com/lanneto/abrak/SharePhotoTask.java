/*
 * Shares the displayed photo. It copies the image off the UI thread into a .Abrak folder under its
 * own file name. It then starts an ACTION_SEND intent with that file as an image stream, or shows
 * a fixed toast when no file was written.
 */
package com.lanneto.abrak;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanneto.Managers.ImageLoaderManager;

import java.io.File;

class SharePhotoTask extends AsyncTask<String, String, String> {
	
	final ShowPhoto photo;
	
	SharePhotoTask(ShowPhoto photo) {
		this.photo = photo;
	}

	protected String saveForSharing(String... params) {
			
		// An empty imagePath returns "" at once, which later shows the toast instead of sharing.
		if (photo.imagePath.equals("")) return "";
		String[] parts = photo.imagePath.split("/");
		
    	try {
    		Bitmap bitmap = ImageLoaderManager.imageLoader.loadImageSync(photo.imagePath);
   			// The folder name starts with a dot, which marks it hidden by Unix convention; e.g.
   			// "x/y/p.png" is saved as ".Abrak/p.png".
   			String path =  bitmap != null ? photo.saveBitmap(bitmap, ".Abrak/" + parts[parts.length-1]) : "";
    		bitmap.recycle();
            // Any exception below is swallowed and ends in the "" return after the catch.
            return path;
    	} catch (Exception e) {    	
 	    }		
		return "";
	}
    
    protected void sharePhoto(String path) {
    	
    	if (path.equals("")) Toast.makeText(photo.appContext, "صبر کن عکس دانلود بشه اول!", Toast.LENGTH_LONG).show();
    	else {
		    Intent shareIntent = new Intent(Intent.ACTION_SEND);    	    
		    shareIntent.setType("image/*");
		    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));   
		    photo.appContext.startActivity(shareIntent);    		
    	}
    	super.onPostExecute(path);
    }
    
	@Override
	protected String doInBackground(String... params) {
		return saveForSharing(params);
	}	
	
    @Override
    protected void onPostExecute(String result) {
        sharePhoto(result);
    }
}
