/*
 * Decodes an image from a content Uri at reduced size and turned upright. decodeSampled first
 * builds an orientation matrix, from MediaStore's orientation column or else the file's EXIF tag.
 * It then reads only the image bounds, picks a power-of-two sample size that fits the oriented
 * image within maxWidth by maxHeight, decodes, and applies the matrix. The helpers fill the fields
 * in that order, so they depend on being called from decodeSampled.
 */
package com.taltadex.managers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;

public class ExifBitmapLoader {

	static int maxWidth = 1600;
	static int maxHeight = 1600;
	
	ContentResolver resolver;
	Uri uri;
	Matrix orientationMatrix;
	int imageHeight, imageWidth;
	String path;

	public ExifBitmapLoader(Uri uri, ContentResolver resolver) {
		this.uri = uri;
		this.resolver = resolver;
	}

	private boolean resolveOrientation() throws IOException {
		// MediaStore is tried first. EXIF is read only when the query returns no cursor or no row.
		return readFromMediaStore() || readFromExif();
	}

	private boolean readFromMediaStore() {

		String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };

		Cursor cur = resolver.query(uri, filePathColumn, null, null, null);

		if (cur == null)
			return false;

		try {
			if (!cur.moveToFirst())
				return false;

			path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
			int orientation = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

			orientationMatrix = new Matrix();
			// The MediaStore orientation value is a rotation in degrees, so it becomes a plain
			// rotation.
			orientationMatrix.setRotate(orientation);
		} finally {
			// The finally block closes the cursor on both the early false return and the normal
			// path.
			cur.close();
		}

		return true;
	}

	private boolean readFromExif() throws IOException {

		path = uri.getPath();

		if (path == null)
			return false;

		// ExifInterface throws IOException for an unreadable path, and that exception propagates
		// out of decodeSampled.
		ExifInterface exif = new ExifInterface(path);
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

		orientationMatrix = new Matrix();

		// Flip cases mirror the image, and transpose and transverse rotate it and then mirror it.
		// ORIENTATION_NORMAL and unknown values leave the identity matrix, so decodeSampled skips
		// the transform.
		switch (orientation) {
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				orientationMatrix.setScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				orientationMatrix.setRotate(180);
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				orientationMatrix.setScale(1, -1);
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				orientationMatrix.setRotate(90);
				orientationMatrix.postScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientationMatrix.setRotate(90);
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:
				orientationMatrix.setRotate(-90);
				orientationMatrix.postScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				orientationMatrix.setRotate(-90);
				break;
		}

		return true;
	}

	private boolean readBounds() throws IOException {

		InputStream input = resolver.openInputStream(uri);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(input, null, options);

		input.close();

		if (options.outHeight > 0 && options.outWidth > 0) {
			imageHeight = options.outHeight; imageWidth = options.outWidth;
			return true;
		}

		return false;
	}

	public Bitmap decodeSampled() throws IOException {

		if (!resolveOrientation()) {
			throw new FileNotFoundException();
		}

		if (!readBounds()) {
			throw new InvalidObjectException(null);
		}

		final RectF rect = new RectF(0, 0, imageWidth, imageHeight);
		// Sizes are measured after orientation, so the limits apply to the upright image.
		orientationMatrix.mapRect(rect);

		int width = (int)rect.width(), height = (int)rect.height();
		int inSampleSize = 1;

		// Example: 4000 by 3000 rotated 90 maps to 3000 by 4000, and halving twice gives 750 by
		// 1000 with inSampleSize 4.
		while (width > maxWidth || height > maxHeight) {
			width /= 2; height /= 2;
			inSampleSize *= 2;
		}

		if (width == 0 || height == 0) {
			throw new InvalidObjectException(null);
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;

		InputStream stream = resolver.openInputStream(uri);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		} finally {
			stream.close();
		}

		if (orientationMatrix.isIdentity() == false) {
			// After decoding, outWidth and outHeight hold the sampled size, so the whole bitmap is
			// transformed; the unrotated copy is then recycled to free its pixels.
			Bitmap modifiedBitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, orientationMatrix, false);
			bitmap.recycle();
			bitmap = modifiedBitmap;
		}

		return bitmap;
	}

}
