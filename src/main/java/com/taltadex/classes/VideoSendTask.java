package com.taltadex.classes;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;

import com.lanneto.classes.UriPathHelper;
import com.taltadex.managers.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends shared videos as "<video>,path,ratio,mm:ss - size". A video over the file size limit
 * stops the rest, as with music.
 */
class VideoSendTask extends AsyncTask {
	final ChatView owner;
	boolean tooLarge = false;

	VideoSendTask(ChatView chatView) {
		owner = chatView;
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<String> details = new ArrayList<String>();
		for (Uri uri : (List<Uri>) params[0]) {
			try {
				String path = UriPathHelper.getPath(owner.context, uri);
				FileItem video = new FileItem(new File(path));
				if (!video.isWithinSizeLimit()) {
					tooLarge = true;
					break;
				}
				float ratio = 1;
				int duration = 0;
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(path);
					int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
					int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
					duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
					if (width > 0 && height > 0)
						ratio = (float) width / height;
				} catch (Exception e) {
				}
				retriever.release();
				details.add("<video>," + path + "," + ratio + "," + AppUtils.twoDigits(duration / 60000) + ":"
						+ AppUtils.twoDigits(duration % 60000 / 1000) + " - " + video.getSizeText());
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
		if (tooLarge)
			owner.showSendFileDialog();
	}
}
