package com.taltadex.classes;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.MultipartUploader;
import com.taltadex.managers.ServerConfig;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*Uploads the media of a message to the server and sends the message through chat after a successful upload.*/ 
class UploadTask extends AsyncTask {
			
			/**
			 * Sent after the upload. For videos its sticker is replaced with the uploaded
			 * thumbnail path.
			 */
			OutgoingMessage payload;
			final Message2 message;
			String localPath;
			String extraInfo;
			public UploadTask(Message2 message,OutgoingMessage payload) {
				super();
				this.message = message;
				this.payload = payload;
			}
			
			/*Used for video messages only. It creates and uploads a thumbnail of the video.*/
			public String uploadVideoThumb(String videoPath,String uploadUri){
				String result="fail";
				
				ImageLoaderConfig.initImageLoader(message.context);
				Bitmap thumbBitmap = ImageLoaderConfig.imageLoader.loadImageSync("file://"+videoPath);
				if (thumbBitmap == null){
					return result;
				}else{
					//Save thumbnail bitmap as jpg file
					String bitmapPath = AppUtils.saveBitmap(thumbBitmap,"VideoThumb.jpg");
					if (bitmapPath.equals("")){
						return result;
					}
					//Upload the thumbnail
					List params = new ArrayList();
					// file path to upload
					params.add(new BasicNameValuePair("token", String.valueOf(UserSession.getUserSession(message.context).token)));
					params.add(new BasicNameValuePair("file", bitmapPath));
					//Get the uploaded image json string
					MultipartUploader chatUploader = new MultipartUploader();
					// Thumbnail progress is discarded so it does not move the main progress value.
					String uploadedImageJson = chatUploader.Upload(uploadUri, params,UserSession.getUserSession(message.context).token,new EmptyUploadListener(this));

					// Parsing image uploader response object here
					try{
						// Wrapping the response in brackets lets a single JSON object be read as a
						// one-item array.
						JSONArray uploadedJsonArray = new JSONArray("["+uploadedImageJson+"]");
						JSONObject uploadedJsonObj = uploadedJsonArray.getJSONObject(0);
						return uploadedJsonObj.getString("imagePath");
					} catch (JSONException e) {
						e.printStackTrace();
						return result;
					}
				}
			}
			/**
			 * localMediaPath must be "tag,path,extra", with a fourth part for music and video that
			 * is kept in extraInfo. Returns "tag,onlinePath,extra", or "fail".
			 */
			protected String uploadFile(String... strings) {
				List params = new ArrayList();
				// Upload file address
				String uploadUri = ServerConfig.serverBaseUrl+"/file/ChatUpload";
				String errorcode, videoThumbPath;
				
				//Get file path to upload from localMediaPath, which is a comma separated list such as: <music>,path,extra info
				errorcode = message.localMediaPath.split(",")[0];
				localPath = message.localMediaPath.split(",")[1];
				extraInfo = message.localMediaPath.split(",")[2];
				if (message.getType() == MessageType.music || message.getType() == MessageType.video){
					extraInfo += "," + message.localMediaPath.split(",")[3];
				}
				
				// Progress is keyed by the local path and starts at 0 before any upload.
				AnimatedValueRegistry.ensureEntry(localPath);
				publishProgress(new Integer[]{0});
				
				// A failed video thumbnail aborts the whole upload, so the message is never sent.
				if (message.getType() == MessageType.video){
					videoThumbPath = uploadVideoThumb(localPath,uploadUri);
					if (videoThumbPath.equals("fail")){
						return "fail";
					}else{
						payload.sticker = videoThumbPath;
					}
				}
				
				params.add(new BasicNameValuePair("token", String.valueOf(UserSession.getUserSession(message.context).token)));
				params.add(new BasicNameValuePair("file", localPath));
				MultipartUploader chatUploader = new MultipartUploader();
				String uploadedImageJson = chatUploader.Upload(uploadUri, params,UserSession.getUserSession(message.context).token,new UploadProgressListener(this));

				String retValue = "fail";
				// Parsing image uploader response object here
				try {
					JSONArray uploadedJsonArray = new JSONArray("["+uploadedImageJson+"]");
					JSONObject uploadedJsonObj = uploadedJsonArray.getJSONObject(0);
					retValue = errorcode+","+uploadedJsonObj.getString("imagePath")+","+extraInfo;
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				return retValue;
			}

			protected void onPostExecute(String onlinePath) {
				// Updates the online path of message object that has been positively uploaded
				if (onlinePath.equals("fail")){
					AnimatedValueRegistry.setValue(this.localPath, 200.0F);
					AnimatedValueRegistry.removeEntry(localPath);
				}else{
					// On success the online path is stored and written to the database before the
					// packet goes out, so the row already holds both paths.
					AnimatedValueRegistry.resetEntry(localPath);
					// Store the online path on the message
					message.onlineMediaPath = onlinePath;
					// Updating media path in message box to reflect both online and local file locations
					ChatDatabase chatDatabase = new ChatDatabase(message.context);
					chatDatabase.updateMessageMedia(message);
					// Send the message with its online media path through chat
					payload.mediaPath = message.onlineMediaPath;
					ChatManager.sendPacket(payload,this.message.context);
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected void onProgressUpdate(Integer... progress) {
				// Update the progress value of the uploaded file
				AnimatedValueRegistry.setValue(localPath, progress[0]);
				super.onProgressUpdate(progress);
			}
			// Lets the upload listeners report progress from outside the task
			void reportProgress(Integer... progress) {
				publishProgress(progress);
			}
			/**
			 * These raw AsyncTask overrides only forward to the typed methods above.
			 */
			@Override
			protected Object doInBackground(Object... params) {
				return uploadFile((String[])params);
			}
			@Override
			protected void onProgressUpdate(Object... values) {
				onProgressUpdate((Integer[])values);
			}
			@Override
			protected void onPostExecute(Object result) {
				onPostExecute((String) result);
			}
		}
