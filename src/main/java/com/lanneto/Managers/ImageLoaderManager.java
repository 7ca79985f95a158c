package com.lanneto.Managers;

import com.b.a.b.d_2;
import com.taltadex.managers.ImageLoaderConfig;

/**
 * ImageLoaderConfig under the name the social screens use, with their names for two of its
 * options: displayOptions keeps images in memory only, cachedDisplayOptions also on disk.
 */
public class ImageLoaderManager extends ImageLoaderConfig {
	public static d_2 displayOptions = null;
	public static d_2 cachedDisplayOptions = null;

	public static void initDisplayOptions() {
		ImageLoaderConfig.initDisplayOptions();
		displayOptions = noDiskCacheOptions;
		cachedDisplayOptions = defaultOptions;
	}
}
