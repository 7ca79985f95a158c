package com.b.a.c;

import android.content.Context;

import java.io.File;

/**
 * Thin class: Universal Image Loader 1.9.5 StorageUtils under the app's shrunk package (h is the same
 * class under its shrunk name); a = getCacheDirectory.
 */
public class StorageUtils {

	public static File a(Context context) {
		return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
	}
}
