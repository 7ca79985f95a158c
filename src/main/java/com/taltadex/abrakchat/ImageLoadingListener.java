package com.taltadex.abrakchat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows imageView in the first a callback and hides it with INVISIBLE once a Bitmap arrives. The
 * other callbacks do nothing.
 */
class ImageLoadingListener implements com.b.a.b.f.a_2
{
	final ShowPhoto photo;
	private final ImageView imageView;
	ImageLoadingListener(ShowPhoto sp, ImageView iv)
	{
		photo = sp;
		imageView = iv;
	}
	@Override
	public void a(String imageUri, View view)
	{
		imageView.setVisibility(View.VISIBLE);
	}
	@Override
	public void b(String imageUri, View view)
	{
		
	}
	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason)
	{
		
	}
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage)
	{
		imageView.setVisibility(View.INVISIBLE);
	}
}
