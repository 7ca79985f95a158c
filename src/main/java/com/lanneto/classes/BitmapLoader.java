/*
 * Loads an image from a content Uri as a Bitmap that is downsampled by powers of two until its
 * rotated size fits within maxWidth by maxHeight, then turned by the orientation found for it.
 * loadBitmap drives each step in order. It first builds a rotation matrix, asking MediaStore for
 * the stored orientation and file path and falling back to the file's EXIF tag. It then reads only
 * the image bounds, and only after that decodes the full stream. The matrix, path and size are
 * instance fields filled by these steps, so they hold values only after loadBitmap has run them.
 */
package com.lanneto.classes;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.Images;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;

public class BitmapLoader {

	/**
	 * These limits are static, so every loader shares them. Each constructor overwrites both, and
	 * the limit set by the most recently constructed loader applies to all loaders.
	 */
	static int maxWidth = 1500;
	static int maxHeight = 1500;

	ContentResolver resolver;
	Uri uri;
	String filePath;
	Matrix rotationMatrix;
	int imageHeight;
	int imageWidth;

	public BitmapLoader(Uri mUri, ContentResolver resolver) {
		uri = mUri;
		this.resolver = resolver;
		maxWidth = 1500;
		maxHeight = 1500;
	}

	public BitmapLoader(Uri mUri, ContentResolver resolver, int maxDimensions) {
		uri = mUri;
		this.resolver = resolver;
		maxWidth = maxDimensions;
		maxHeight = maxDimensions;
	}

	private boolean resolveOrientation() throws IOException {
		// MediaStore is tried first; EXIF is read only when the uri gives no cursor or no row.
		return readOrientationFromMediaStore() || readOrientationFromExif();
	}

	private boolean readOrientationFromMediaStore() {
		if (uri == null) {
			return false;
		}

		String[] columns = { Images.Media.DATA, Images.Media.ORIENTATION };
		Cursor cur = resolver.query(uri, columns, null, null, null);

		if (cur == null) {
			return false;
		}

		// An empty cursor counts as no answer, which lets the EXIF path run. The cursor is closed
		// on this path too.
		if (!cur.moveToFirst()) {
			cur.close();
			return false;
		}

		filePath = cur.getString(cur.getColumnIndex(Images.Media.DATA));
		final int orientation = cur.getInt(cur
				.getColumnIndex(Images.Media.ORIENTATION));

		// The MediaStore orientation is in degrees and goes straight to setRotate, so a stored 90
		// gives a quarter turn.
		rotationMatrix = new Matrix();
		rotationMatrix.setRotate(orientation);

		cur.close();

		return true;
	}

	private boolean readOrientationFromExif() throws IOException {
		// When MediaStore gave no path, the Uri's own path is used, which is the file on disk for
		// a file Uri.
		if (filePath == null) {
			filePath = uri.getPath();
		}

		if (filePath == null) {
			return false;
		}

		ExifInterface exif = new ExifInterface(filePath);
		int orientation;
		orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);

		rotationMatrix = new Matrix();

		// Each EXIF code maps to a matrix. ORIENTATION_NORMAL and any unlisted value leave the
		// identity matrix, which makes loadBitmap skip the rotate copy. Transpose and transverse
		// add a horizontal mirror after the quarter turn.
		switch (orientation) {
		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			rotationMatrix.setScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			rotationMatrix.setScale(1, -1);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotationMatrix.setRotate(180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotationMatrix.setRotate(90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotationMatrix.setRotate(-90);
			break;
		case ExifInterface.ORIENTATION_TRANSPOSE:
			rotationMatrix.setRotate(90);
			rotationMatrix.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_TRANSVERSE:
			rotationMatrix.setRotate(-90);
			rotationMatrix.postScale(-1, 1);
			break;
		}

		// This returns true whenever a path exists, even with no orientation tag, so a missing tag
		// is treated as upright. An unreadable file throws from the ExifInterface constructor
		// instead.
		return true;
	}

	/**
	 * inJustDecodeBounds fills only outWidth and outHeight without allocating pixels. A stream the
	 * decoder can't read leaves them non-positive, and the method returns false.
	 */
	private boolean readImageBounds() throws IOException {
		InputStream in;
		in = resolver.openInputStream(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (options.outHeight > 0 && options.outWidth > 0) {
			imageHeight = options.outHeight;
			imageWidth = options.outWidth;
		} else {
			return false;
		}
		return true;
	}

	public Bitmap loadBitmap() throws IOException {
		if (!resolveOrientation()) {
			throw new FileNotFoundException();
		}
		if (!readImageBounds()) {
			throw new InvalidObjectException(null);
		}

		// Mapping the rectangle through the rotation makes the limits apply to the displayed size,
		// so a 4000x3000 photo rotated 90 degrees is checked as 3000x4000.
		RectF rectOfBitmap = new RectF(0, 0, imageWidth, imageHeight);
		rotationMatrix.mapRect(rectOfBitmap);

		int w = (int) rectOfBitmap.width();
		int h = (int) rectOfBitmap.height();
		int inSampleSize = 1;

		// Both sides are halved until they fit, and the sample size doubles each time. With
		// 3000x4000 and a limit of 1500, the first pass gives 1500x2000 at sample 2 and the second
		// gives 750x1000 at sample 4.
		while (w > maxWidth || h > maxHeight) {
			w /= 2;
			h /= 2;
			inSampleSize *= 2;
		}

		// A very thin image can reach zero here: 4000x1 halves to 2000x0 on the first pass and is
		// rejected.
		if (w == 0 || h == 0)
			throw new InvalidObjectException(null);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		// A second stream is needed because the bounds pass read and closed the first one.
		InputStream fullIn = resolver.openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(fullIn, null, options);
		fullIn.close();

		if (!rotationMatrix.isIdentity()) {
			// outWidth and outHeight now hold the decoded, downsampled size, so the whole bitmap
			// is copied through the matrix. The rotated copy replaces the original, which is
			// recycled.
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					options.outWidth, options.outHeight, rotationMatrix, false);
			bitmap.recycle();
			bitmap = newBitmap;
		}

		return bitmap;
	}

}
