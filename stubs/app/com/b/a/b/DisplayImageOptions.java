package com.b.a.b;

/**
 * Thin class: Universal Image Loader 1.9.5 DisplayImageOptions under the app's shrunk package (d_2 is
 * the same class under its shrunk name). The library's class is final, so this one carries it.
 */
public class DisplayImageOptions {
	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}
}
