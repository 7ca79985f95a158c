package com.taltadex.classes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.taltadex.managers.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sends pictures picked from the gallery or taken with the camera. Each one is read through the
 * content resolver, scaled to at most 1280 pixels on its long side and saved as a new JPEG under
 * ".Abrak/", then sent as "<image>,path,ratio" (ratio = width / height).
 */
class ImageSendTask extends AsyncTask {
	final ChatView owner;
	static int maxSide = 1280;

	ImageSendTask(ChatView chatView) {
		owner = chatView;
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<String> details = new ArrayList<String>();
		for (Uri uri : (List<Uri>) params[0]) {
			try {
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				InputStream in = owner.context.getContentResolver().openInputStream(uri);
				BitmapFactory.decodeStream(in, null, bounds);
				in.close();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 2 * maxSide)
					options.inSampleSize *= 2;
				in = owner.context.getContentResolver().openInputStream(uri);
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				if (bitmap == null)
					continue;
				float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
				if (scale < 1f)
					bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
							Math.round(bitmap.getHeight() * scale), true);
				String path = AppUtils.saveBitmap(bitmap, UUID.randomUUID().toString() + ".jpg");
				details.add("<image>," + path + "," + ((float) bitmap.getWidth() / bitmap.getHeight()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return details;
	}

	@Override
	protected void onPostExecute(Object result) {
		for (String detail : (List<String>) result) {
			owner.messageInput.setText("");
			owner.draft.sticker = "";
			owner.draft.localMediaPath = detail;
			owner.sendText();
		}
	}
}
