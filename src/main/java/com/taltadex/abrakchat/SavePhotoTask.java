/*
 * Saves the photo shown by ShowPhoto to storage off the main thread and reports the outcome in a
 * toast. doInBackground hands off to savePhoto, and onPostExecute passes its string to
 * showSaveResult, where an empty string means failure.
 */
package com.taltadex.abrakchat;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.managers.ImageLoaderConfig;

class SavePhotoTask extends AsyncTask {
    final ShowPhoto photo;

    SavePhotoTask(ShowPhoto photo) {
        super();
        this.photo = photo;
    }

    /**
     * Loads the image synchronously through the shared loader and saves it under Abrak/, named
     * after the last path segment. For example, a/b/c.jpg becomes Abrak/c.jpg. An empty path, a
     * null bitmap or any exception leaves the result empty.
     */
    protected String savePhoto(String... params) {
        String saved = "";
        if (photo.imagePath.equals(""))
            return "";
        String[] splits = photo.imagePath.split("/");
        try {
            final Bitmap bitmap = ImageLoaderConfig.imageLoader.loadImageSync(photo.imagePath);
            if (bitmap != null) {
                saved = photo.saveBitmap(bitmap, "Abrak/" + splits[splits.length - 1]);
            }
        } catch (Exception ignored) {
        }

        return saved;
    }

    /**
     * Runs on the main thread through onPostExecute, so it can show a toast directly.
     */
    protected void showSaveResult(String result) {
        if (result.equals("")) {
            Toast.makeText(photo.context, "خطا!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(photo.context, "ذخیره شد", Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(result);;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return savePhoto((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showSaveResult((String) o);
    }
}
