package com.droid4you.util.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the crop screen of the droid4you cropimage library (not served). Without asking the
 * user, it centre-crops the picture at "image-path" to aspectX:aspectY, scales it to outputX x outputY
 * and writes it as JPEG to "output". Then it finishes with RESULT_OK, or RESULT_CANCELED when the
 * picture cannot be read or written.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		Bitmap source = BitmapFactory.decodeFile(extras.getString("image-path"));
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int aspectX = extras.getInt("aspectX");
		int aspectY = extras.getInt("aspectY");
		int width = source.getWidth();
		int height = source.getHeight();
		if ((long) width * aspectY > (long) height * aspectX)
			width = height * aspectX / aspectY;
		else
			height = width * aspectY / aspectX;
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
		Bitmap scaled = Bitmap.createScaledBitmap(cropped, extras.getInt("outputX"), extras.getInt("outputY"), true);
		try (FileOutputStream out = new FileOutputStream(extras.getString("output"))) {
			scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
			setResult(RESULT_OK);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
