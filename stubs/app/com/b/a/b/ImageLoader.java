package com.b.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Thin class: Universal Image Loader 1.9.5 ImageLoader under the app's shrunk package (g_2 is the same
 * class under its shrunk name). Every call goes on to the library's single loader.
 */
public class ImageLoader {
	private static final g_2 instance = new g_2();
	final com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	public void init(ImageLoaderConfiguration config) {
		loader.init(config.configuration);
	}

	public void displayImage(String uri, ImageView view) {
		loader.displayImage(uri, view);
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
		loader.displayImage(uri, view, options.options);
	}

	public void cancelDisplayTask(ImageView view) {
		loader.cancelDisplayTask(view);
	}

	public Bitmap loadImageSync(String uri) {
		return loader.loadImageSync(uri);
	}

	public Bitmap loadImageSync(String uri, DisplayImageOptions options) {
		return loader.loadImageSync(uri, options.options);
	}

	public void pause() {
		loader.pause();
	}

	public void resume() {
		loader.resume();
	}
}
