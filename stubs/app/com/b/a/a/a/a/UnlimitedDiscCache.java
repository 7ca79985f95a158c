package com.b.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/**
 * Thin class: the older Universal Image Loader UnlimitedDiscCache under the app's shrunk package; in
 * 1.9.5 it is UnlimitedDiskCache (b_2 is the same class under its shrunk name).
 */
public class UnlimitedDiscCache extends UnlimitedDiskCache {

	public UnlimitedDiscCache(File cacheDir) {
		super(cacheDir);
	}
}
