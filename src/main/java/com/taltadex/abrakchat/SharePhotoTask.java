/*
 * Prepares the shown photo for sharing. In the background it writes the image to a file; then, on
 * the main thread, it starts an ACTION_SEND intent for that file. An empty result means the image
 * could not be loaded or written.
 */
package com.taltadex.abrakchat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.managers.ImageLoaderConfig;

import java.io.File;

class SharePhotoTask extends AsyncTask {
    final ShowPhoto photo;

    SharePhotoTask(ShowPhoto photo) {
        super();
        this.photo = photo;
    }

    /**
     * Follows the same steps as SavePhotoTask.savePhoto, but writes under the dot-prefixed .Abrak/
     * folder, the usual hidden-folder convention. For example, a/b/c.jpg becomes .Abrak/c.jpg.
     */
    protected String sharePhoto(String... params) {
        String saved = "";
        if (photo.imagePath.equals(""))
            return "";
        String[] splits = photo.imagePath.split("/");
        try {
            final Bitmap bitmap = ImageLoaderConfig.imageLoader.loadImageSync(photo.imagePath);
            if (bitmap != null) {
                saved = photo.saveBitmap(bitmap, ".Abrak/" + splits[splits.length - 1]);
            }
        } catch (Exception ignored) {
        }

        return saved;
    }

    protected void handleShareResult(String result) {
        if (result.equals("")) {
            Toast.makeText(photo.context, "صبر کن عکس دانلود بشه اول!", Toast.LENGTH_LONG).show();
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(result)));
            photo.context.startActivity(share);
        }

        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sharePhoto((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // can use UI thread here
        handleShareResult((String) o);
    }
}
