package com.taltadex.classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the loaded image tinted: each colour channel is multiplied by its factor, e.g. (0,1,1)
 * drops red and gives cyan, (1,1,1) keeps the image as it is.
 */
public class ColorBitmapDisplayer implements BitmapDisplayer {
	final ColorMatrix colorMatrix = new ColorMatrix();

	public ColorBitmapDisplayer(float red, float green, float blue) {
		colorMatrix.setScale(red, green, blue, 1);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
		imageAware.setImageBitmap(tinted);
	}
}
