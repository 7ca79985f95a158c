/*
 * Starts downloads on the thread pool and keeps a synchronized list of URLs that DownloadTask
 * treats as cancelled.
 */
package com.taltadex.managers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadQueue {
	public static List pendingUrls = Collections.synchronizedList(new ArrayList());
	public static String path = "";
	public static void Download(String myUrl) {
		
		TaskExecutor.execute(new DownloadTask(), new String[] { myUrl });
	}
	public static void enqueue(String url) {
		pendingUrls.add(url);
	}
}
