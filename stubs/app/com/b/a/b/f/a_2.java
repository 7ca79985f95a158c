package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.b_2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Thin class: Universal Image Loader 1.9.5 ImageLoadingListener under its shrunk name. a(String,View) =
 * onLoadingStarted, b = onLoadingCancelled, a(..,b_2) = onLoadingFailed, a(..,Bitmap) = onLoadingComplete.
 * It is a real ImageLoadingListener, so it is handed to the library as it is.
 */
public interface a_2 extends ImageLoadingListener {
	void a(String imageUri, View view);

	void b(String imageUri, View view);

	void a(String imageUri, View view, b_2 failReason);

	void a(String imageUri, View view, Bitmap loadedImage);

	@Override
	default void onLoadingStarted(String imageUri, View view) {
		a(imageUri, view);
	}

	@Override
	default void onLoadingCancelled(String imageUri, View view) {
		b(imageUri, view);
	}

	@Override
	default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		a(imageUri, view, new b_2(failReason));
	}

	@Override
	default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, view, loadedImage);
	}
}
