/*
 * Sets up the app-wide Universal Image Loader singleton and a set of shared display presets, all
 * exposed as static fields. initImageLoader configures the loader once, with a single low-priority
 * thread, a weak memory cache and an unlimited disk cache in the app cache directory, then builds
 * the six tinted presets. initDisplayOptions separately builds the plain, memory-only, rounded and
 * small presets. Each method guards on its own field, so repeat calls do nothing, and a preset
 * stays null until the method that builds it has run.
 */
package com.taltadex.managers;

import android.content.Context;
import android.graphics.Bitmap;

import com.taltadex.classes.ColorBitmapDisplayer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderConfig {
	public static ImageLoader imageLoader = null;
	public static DisplayImageOptions defaultOptions = null;
	public static DisplayImageOptions noDiskCacheOptions = null;
	public static DisplayImageOptions roundedOptions36 = null;
	public static DisplayImageOptions roundedOptions50 = null;
	public static DisplayImageOptions roundedOptions16 = null;
	public static DisplayImageOptions whiteOptions = null;    
	public static DisplayImageOptions cyanOptions = null;
	public static DisplayImageOptions magentaOptions = null;   
	public static DisplayImageOptions blueOptions = null;
	public static DisplayImageOptions redOptions = null;
	public static DisplayImageOptions tealOptions = null;
	public static DisplayImageOptions smallOptions = null;
	
	
	/**
	 * Only defaultOptions is tested, so all six presets below are built together or not at all.
	 */
	public static void initDisplayOptions() {
		if (defaultOptions == null) {
			// Every preset here decodes to RGB_565 (two bytes per pixel, no alpha), subsamples by
			// an integer factor, ignores EXIF orientation and clears the target view before
			// loading.
			defaultOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.considerExifParams(false)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.cacheOnDisk(true).build();
			 
			// Differs from defaultOptions only by leaving out cacheOnDisk(true).
			noDiskCacheOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.considerExifParams(false)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.build();

			// RoundedBitmapDisplayer takes its corner radius in pixels, here AppUtils.dpToPx(16).
			// None of the rounded presets sets cacheOnDisk.
			roundedOptions16 =  new DisplayImageOptions.Builder()
			 .displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(16)))
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();


			// Same as roundedOptions16, with the radius from AppUtils.dpToPx(36).
			roundedOptions36 =  new DisplayImageOptions.Builder()
			 .displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(36)))
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();

			// Same again, with the radius from AppUtils.dpToPx(50).
			roundedOptions50 =  new DisplayImageOptions.Builder()
			 .displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(50)))
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();

			 
			// Built exactly like defaultOptions, with both memory and disk caching; only the field
			// differs.
			smallOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.cacheOnDisk(true).build();
		}
	}

	public static void initImageLoader(Context context) {
		if (imageLoader == null) {
			// getInstance returns the library's process-wide loader, and the null check on the
			// field means this configuration runs at most once.
			imageLoader = ImageLoader.getInstance();
			File cacheDir = StorageUtils.getCacheDirectory(context);
			ImageLoaderConfiguration config;
			// memoryCacheExtraOptions caps decoded bitmap size at 480 by 800 for the memory cache.
			// A single worker thread at priority 4, below normal priority, loads images one at a
			// time. denyCacheImageMultipleSizesInMemory keeps one size per image in memory.
			// WeakMemoryCache holds bitmaps through weak references, so the garbage collector may
			// drop them.
			config = new ImageLoaderConfiguration.Builder(context)
			.memoryCacheExtraOptions(480, 800)
			.threadPoolSize(1)
			.threadPriority(4)
			.denyCacheImageMultipleSizesInMemory()
			.diskCache(new UnlimitedDiskCache(cacheDir))
			.memoryCacheSizePercentage(5)
            .diskCacheFileCount(100 )
            .memoryCache(new WeakMemoryCache())
			.build();
			imageLoader.init(config);
			imageLoader.handleSlowNetwork(true);

			// The tinted presets are built only here, so they stay null until the loader has been
			// initialised. Each passes three float arguments to ColorBitmapDisplayer, and none of
			// them caches on disk.
			whiteOptions = new DisplayImageOptions.Builder()
			  .displayer(new ColorBitmapDisplayer(1,1,1))
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
			
			cyanOptions = new DisplayImageOptions.Builder()
		     .displayer(new ColorBitmapDisplayer(0,1,1))
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
			
			magentaOptions = new DisplayImageOptions.Builder()
		    .displayer(new ColorBitmapDisplayer(1,0,1))
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
			
			blueOptions = new DisplayImageOptions.Builder()
		   .displayer(new ColorBitmapDisplayer(0,0,1))
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
			
			// redOptions and tealOptions pass fractional arguments, (0.75, 0.5, 0.5) and (0.25,
			// 0.5, 0.5), while the other four tinted presets use only 0 and 1.
			redOptions = new DisplayImageOptions.Builder()
			  .displayer(new ColorBitmapDisplayer(0.75f,0.5f,0.5f))
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
			
			tealOptions = new DisplayImageOptions.Builder()
			 .displayer(new ColorBitmapDisplayer(0.25f,0.5f,.5f))
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.considerExifParams(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
		}
	}
}
