package com.b.a.b;

/**
 * Thin class: Universal Image Loader 1.9.5 ImageLoaderConfiguration under the app's shrunk package (j is
 * the same class under its shrunk name). The library's class is final, so this one carries it.
 */
public class ImageLoaderConfiguration {
	final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

	ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}
}
