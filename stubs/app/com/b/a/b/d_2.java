package com.b.a.b;

/** Thin class: Universal Image Loader's DisplayImageOptions under its shrunk name (see DisplayImageOptions). */
public class d_2 extends DisplayImageOptions {

	d_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		super(options);
	}
}
