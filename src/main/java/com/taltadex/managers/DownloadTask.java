/*
 * Downloads one URL in the background to the path AppUtils.getAbrakDirPath gives for it, reporting
 * percent progress to AnimatedValueRegistry with the URL as key. doInBackground runs download,
 * onProgressUpdate passes each value to onProgress, and onPostExecute calls onFinished. Adding the
 * URL to DownloadQueue.pendingUrls during a transfer aborts it at the next read. The partial file
 * is then deleted, the URL is removed from the list, and progress 200 is published.
 */
package com.taltadex.managers;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

@SuppressWarnings("rawtypes")
class DownloadTask extends AsyncTask {
	String url = "";
	long downloadedBytes = 0;
	int totalBytes;
	String localPath = "";
	protected String download(String...urls) {
		url=urls[0];
		AnimatedValueRegistry.ensureEntry(url);
		this.publishProgress(new Integer[] { 0 });
		localPath = AppUtils.getAbrakDirPath(url);
		InputStream input = null;
		OutputStream output = null;
		try {			
			new File(localPath);
			// The parent directory is the path minus its last segment; for example, a/b/c.jpg
			// gives a/b/.
			String[] s = (localPath).split("/");
			String dir = "";
			for (int i = 0; i < s.length - 1; i++)
				dir += s[i] + "/";
			new File(dir).mkdirs();
			
			URL u = new URL(url);
			URLConnection conection = u.openConnection();
			conection.connect();			
			totalBytes = conection.getContentLength();			
			input = new BufferedInputStream(u.openStream());
			output = new FileOutputStream(localPath);
			byte data[] = new byte[1024];
			int count;
			while ((count = input.read(data)) != -1) {
				// a url in the list means the download was cancelled
				if(DownloadQueue.pendingUrls.contains(url))
					throw new Exception();
				downloadedBytes += count;
				if (totalBytes > 0)
					this.publishProgress(new Integer[] { (int) ((downloadedBytes * 100) / totalBytes) });
				output.write(data, 0, count);
			}
			// Without a content length (a chunked reply) the total is what arrived.
			if (totalBytes <= 0)
				totalBytes = (int) downloadedBytes;
			output.flush();
			output.close();
			input.close();
		} catch (Exception e) {
			DownloadQueue.pendingUrls.remove(url);
			this.publishProgress(new Integer[] { 200 });
			File targetFile = new File(localPath);
			targetFile.delete();
		} finally {
			try { if (output != null) output.close(); } catch (Exception e) { }
			try { if (input != null) input.close(); } catch (Exception e) { }
		}
		return url;
	}
	protected void onFinished(String u) {
		
		// An aborted download keeps downloadedBytes below the total, or leaves both at 0, so its
		// registry entry keeps the last progress value set.
		if (totalBytes == downloadedBytes && totalBytes != 0)
			AnimatedValueRegistry.resetEntry(u);
	}
	protected void onProgress (Integer...progress) {
		AnimatedValueRegistry.setValue(url, progress[0]);
	}
	@Override
	protected Object doInBackground(Object... params) {
		return download((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		onFinished((String) result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected void onProgressUpdate(Object... values) {
		onProgress((Integer[])values);
	}	
}
