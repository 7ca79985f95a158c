package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

/**
 * Thin class: Universal Image Loader 1.9.5 ImageLoaderConfiguration.Builder under its shrunk name,
 * handing each call on to the real builder.
 */
public class l {
	private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

	public l(Context context) {
		builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
	}

	public l a(int maxWidth, int maxHeight) {
		builder.memoryCacheExtraOptions(maxWidth, maxHeight);
		return this;
	}

	public l a(int threadPoolSize) {
		builder.threadPoolSize(threadPoolSize);
		return this;
	}

	public l b(int threadPriority) {
		builder.threadPriority(threadPriority);
		return this;
	}

	public l c(int percentage) {
		builder.memoryCacheSizePercentage(percentage);
		return this;
	}

	public l d(int fileCount) {
		builder.diskCacheFileCount(fileCount);
		return this;
	}

	public l a() {
		builder.denyCacheImageMultipleSizesInMemory();
		return this;
	}

	public l a(DiskCache diskCache) {
		builder.diskCache(diskCache);
		return this;
	}

	public l a(MemoryCache memoryCache) {
		builder.memoryCache(memoryCache);
		return this;
	}

	public l a(DisplayImageOptions options) {
		builder.defaultDisplayImageOptions(options.options);
		return this;
	}

	public j b() {
		return new j(builder.build());
	}
}
