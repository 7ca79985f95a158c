/*
 * Loads a picked image URI into a bitmap in the background and saves it as temp2.jpg through the
 * activity. The returned path is recorded on the post, and the bitmap is then shown in the photo
 * view. onPreExecute opens the activity's progress dialog. The result step dismisses it before
 * either showing the image or showing a toast when no bitmap came back.
 */
package com.lanneto.abrak;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanneto.classes.BitmapLoader;

import java.io.IOException;

class LoadImageTask extends AsyncTask<Uri, Void, Bitmap> {
    final UploadPostNewActivity activity;

    LoadImageTask(UploadPostNewActivity activity) {
        this.activity = activity;
    }

    protected Bitmap decodeImage(Uri... params) {
        Bitmap bitmap = null;
        try {
            // An IOException is only logged, and whatever bitmap was assigned before it is
            // returned; a failure while loading therefore yields null.
            BitmapLoader loader = new BitmapLoader(params[0], activity.getContentResolver());
            bitmap = loader.loadBitmap();


            activity.post.localImagePath = activity.saveBitmap(bitmap, "temp2.jpg");

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void onImageLoaded(Bitmap bitmap) {
        activity.progressDialog.dismiss();
        // A null bitmap leaves the photo view untouched.
        if (bitmap == null) {
            Toast.makeText(activity.context, "خطا در بارگزاری تصویر", Toast.LENGTH_LONG).show();
        } else {
            ImageView image = (ImageView) activity.findViewById(R.id.iv_photo);
            image.setVisibility(View.VISIBLE);
            image.setImageBitmap(bitmap);
            super.onPostExecute(bitmap);
        }
    }

    @Override
    protected Bitmap doInBackground(Uri... params) {
        return decodeImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onImageLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = ProgressDialog.show(activity.context, "بارگزاری تصویر", "یکم وایستا", true);
    }
}
