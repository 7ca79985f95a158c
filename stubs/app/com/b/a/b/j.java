package com.b.a.b;

/** Thin class: Universal Image Loader's ImageLoaderConfiguration under its shrunk name (see ImageLoaderConfiguration). */
public class j extends ImageLoaderConfiguration {

	j(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
		super(configuration);
	}
}
