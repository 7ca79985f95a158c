package com.b.a.a.a.a;

import java.io.File;

/** Thin class: Universal Image Loader's UnlimitedDiskCache under its shrunk name (see UnlimitedDiscCache). */
public class b_2 extends UnlimitedDiscCache {

	public b_2(File cacheDir) {
		super(cacheDir);
	}
}
