package com.lanneto.Managers;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.taltadex.managers.ImageLoaderConfig;

/**
 * ImageLoaderConfig under the name the social screens use, with their names for two of its
 * options: displayOptions keeps images in memory only, cachedDisplayOptions also on disk.
 */
public class ImageLoaderManager extends ImageLoaderConfig {
	public static DisplayImageOptions displayOptions = null;
	public static DisplayImageOptions cachedDisplayOptions = null;

	public static void initDisplayOptions() {
		ImageLoaderConfig.initDisplayOptions();
		displayOptions = noDiskCacheOptions;
		cachedDisplayOptions = defaultOptions;
	}
}
