package com.b.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Thin class: Universal Image Loader's ImageLoader under its shrunk name (see ImageLoader). */
public class g_2 extends ImageLoader {

	public static g_2 a() {
		return (g_2) getInstance();
	}

	public void a(j config) {
		init(config);
	}

	public void a(boolean handleSlowNetwork) {
		loader.handleSlowNetwork(handleSlowNetwork);
	}

	public void a(String uri, ImageView view) {
		displayImage(uri, view);
	}

	public void a(String uri, ImageView view, d_2 options) {
		displayImage(uri, view, options);
	}

	public void a(String uri, ImageView view, d_2 options, com.b.a.b.f.a_2 listener) {
		loader.displayImage(uri, view, options.options, listener);
	}

	public void a(String uri, d_2 options, com.b.a.b.f.a_2 listener) {
		loader.loadImage(uri, options.options, listener);
	}

	public Bitmap a(String uri) {
		return loadImageSync(uri);
	}

	public void b() {
		pause();
	}

	public void c() {
		resume();
	}
}
