/*
 * Saves the displayed photo to storage. It loads imagePath synchronously through the shared image
 * loader off the UI thread and writes it under an Abrak folder, keeping the last path segment as
 * its name. A toast then reports success or failure, depending on whether a non-empty path came
 * back.
 */
package com.lanneto.abrak;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanneto.Managers.ImageLoaderManager;

class SavePhotoTask extends AsyncTask<String, String, String> {
	
	final ShowPhoto photo;
	
	SavePhotoTask(ShowPhoto photo) {
		this.photo = photo;
	}

	protected String savePhoto(String... params) {
			
		// An empty imagePath returns "" at once, without touching the loader.
		if (photo.imagePath.equals("")) return "";
		// The file name is the last "/" segment, e.g. "a/b/c.jpg" is saved as "Abrak/c.jpg".
		String[] parts = photo.imagePath.split("/");
		
    	// Any exception is swallowed and the method falls through to return "", which the toast
    	// reports as failure.
    	try {
    		Bitmap bitmap = ImageLoaderManager.imageLoader.loadImageSync(photo.imagePath);
   			String path = bitmap != null ? photo.saveBitmap(bitmap, "Abrak/" + parts[parts.length - 1]) : "";
    		// The bitmap is recycled once written, freeing its pixel memory, so it must not be
    		// used afterwards.
    		bitmap.recycle();
    		return path;
    	} catch (Exception e) {    	
 	    }			
		return "";
	}
    
    protected void showSaveResult(String resultString) {
    	if (resultString.equals("")) Toast.makeText(photo.appContext, "خطا!", Toast.LENGTH_LONG).show();
    	else Toast.makeText(photo.appContext, "ذخیره شد", Toast.LENGTH_LONG).show();
		super.onPostExecute(resultString);
    }  

	@Override
	protected String doInBackground(String... params) {
		return savePhoto(params);
	}	
	
    @Override
    protected void onPostExecute(String result) {
        showSaveResult(result);
    }
}
