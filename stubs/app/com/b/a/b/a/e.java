package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** Thin class: Universal Image Loader 1.9.5 ImageScaleType under its shrunk name (enums cannot be extended). */
public enum e {
	IN_SAMPLE_INT;

	public final ImageScaleType type = ImageScaleType.valueOf(name());
}
