package com.taltadex.classes;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanneto.classes.BitmapLoader;
import com.taltadex.managers.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sends pictures picked from the gallery or taken with the camera. Each one is read by the app's
 * BitmapLoader (halved until it fits 1280 pixels, turned upright), saved as a new JPEG under
 * ".Abrak/", then sent as "<image>,path,ratio" (ratio = width / height).
 */
class ImageSendTask extends AsyncTask {
	final ChatView owner;
	static int maxSide = 1280;
	int failedCount;

	ImageSendTask(ChatView chatView) {
		owner = chatView;
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<String> details = new ArrayList<String>();
		for (Uri uri : (List<Uri>) params[0]) {
			try {
				Bitmap bitmap = new BitmapLoader(uri, owner.context.getContentResolver(), maxSide).loadBitmap();
				String path = AppUtils.saveBitmap(bitmap, UUID.randomUUID().toString() + ".jpg");
				details.add("<image>," + path + "," + ((float) bitmap.getWidth() / bitmap.getHeight()));
			} catch (Exception e) {
				failedCount++;
				e.printStackTrace();
			}
		}
		return details;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (failedCount > 0) {
			Toast.makeText(owner.context, failedCount + " picture(s) could not be sent", Toast.LENGTH_LONG).show();
		}
		for (String detail : (List<String>) result) {
			owner.messageInput.setText("");
			owner.draft.sticker = "";
			owner.draft.localMediaPath = detail;
			owner.sendText();
		}
	}
}
