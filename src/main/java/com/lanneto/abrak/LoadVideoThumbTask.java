/*
 * Loads a frame image of a local video file through the shared image loader in the background and
 * shows it in the upload activity's photo view. The post's localImagePath is set to the "<video>,"
 * marker plus the file path before loading, so it stays set even when loading fails. aspectRatio
 * records the frame's width over its height. The progress dialog opened in onPreExecute is
 * dismissed when the result arrives.
 */
package com.lanneto.abrak;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanneto.Managers.ImageLoaderManager;

public class LoadVideoThumbTask extends AsyncTask<String, Void, Bitmap> {
    final UploadPostNewActivity activity;

    /**
     * Width divided by height of the loaded frame, for example 1280x720 gives about 1.78; it stays
     * 1 if loading fails.
     */
    float aspectRatio = 1;

    public LoadVideoThumbTask(UploadPostNewActivity activity) {
        this.activity = activity;
    }

    protected Bitmap loadVideoFrame(String... params) {
        Bitmap bitmap;
        try {
            activity.post.localImagePath = "<video>," + params[0];
            // Any exception, including a null bitmap reaching getWidth, turns the result into null
            // and leads to the error toast.
            bitmap = ImageLoaderManager.imageLoader.loadImageSync("file://" + params[0]);
            aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    protected void onVideoFrameLoaded(Bitmap bitmap) {
        activity.progressDialog.dismiss();
        if (bitmap == null) {
            Toast.makeText(activity.context, "خطا در بارگزاری ویدیو", Toast.LENGTH_LONG).show();
        } else {
            ImageView image = (ImageView) activity.findViewById(R.id.iv_photo);
            image.setVisibility(View.VISIBLE);
            image.setImageBitmap(bitmap);
            super.onPostExecute(bitmap);
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadVideoFrame(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onVideoFrameLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = ProgressDialog.show(activity.context, "بارگزاری ویدیو", "یکم وایستا", true);
    }
}
