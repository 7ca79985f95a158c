package com.b.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Thin class: Universal Image Loader 1.9.5 RoundedBitmapDisplayer under its shrunk name. */
public class b_2 extends RoundedBitmapDisplayer {

	public b_2(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}
}
