/*
 * Keeps imageView visible from the moment a load starts until a Bitmap has arrived. A cancelled or
 * failed load therefore leaves it visible, since those callbacks change nothing.
 */
package com.taltadex.abrakchat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Shows imageView in onLoadingStarted and hides it with INVISIBLE once a Bitmap arrives. The
 * other callbacks do nothing.
 */
class ImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
	final ShowPhoto photo;
	private final ImageView imageView;
	ImageLoadingListener(ShowPhoto sp, ImageView iv)
	{
		photo = sp;
		imageView = iv;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		imageView.setVisibility(View.VISIBLE);
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
		
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		// INVISIBLE rather than GONE, so the view keeps its place in the layout.
		imageView.setVisibility(View.INVISIBLE);
	}
}
