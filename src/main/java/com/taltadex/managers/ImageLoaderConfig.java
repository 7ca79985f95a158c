package com.taltadex.managers;

import android.content.Context;
import android.graphics.Bitmap;

import com.taltadex.classes.ColorBitmapDisplayer;
import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;

import java.io.File;

public class ImageLoaderConfig {
	public static g_2 imageLoader = null;
	public static d_2 defaultOptions = null;
	public static d_2 noDiskCacheOptions = null;
	public static d_2 roundedOptions36 = null;
	public static d_2 roundedOptions50 = null;
	public static d_2 roundedOptions16 = null;
	public static d_2 whiteOptions = null;    
	public static d_2 cyanOptions = null;
	public static d_2 magentaOptions = null;   
	public static d_2 blueOptions = null;
	public static d_2 redOptions = null;
	public static d_2 tealOptions = null;
	public static d_2 smallOptions = null;
	
	
	public static void initDisplayOptions() {
		if (defaultOptions == null) {
			defaultOptions = new f_2()
					.a(true)
					.b(true)
					.d(false)
					.a(Bitmap.Config.RGB_565)
					.a(com.b.a.b.a.e.IN_SAMPLE_INT)
					.a().b();
			 
			noDiskCacheOptions = new f_2()
					.a(true)
					.b(true)
					.d(false)
					.a(Bitmap.Config.RGB_565)
					.a(com.b.a.b.a.e.IN_SAMPLE_INT)
					.b();

			roundedOptions16 =  new f_2()
			 .a(new com.b.a.b.c.b_2(AppUtils.dpToPx(16)))
			.a(true)
			.b(true)
			.d(false)
			.a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.e.IN_SAMPLE_INT)
			.b();


			roundedOptions36 =  new f_2()
			 .a(new com.b.a.b.c.b_2(AppUtils.dpToPx(36)))
			.a(true)
			.b(true)
			.d(false)
			.a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.e.IN_SAMPLE_INT)
			.b();

			roundedOptions50 =  new f_2()
			 .a(new com.b.a.b.c.b_2(AppUtils.dpToPx(50)))
			.a(true)
			.b(true)
			.d(false)
			.a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.e.IN_SAMPLE_INT)
			.b();

			 
			smallOptions = new f_2()
			.a(true)
			.b(true)
			.d(false)
			.a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.e.IN_SAMPLE_INT)
			.a().b();
		}
	}

	public static void initImageLoader(Context context) {
		if (imageLoader == null) {
			imageLoader = g_2.a();
			File cacheDir = com.b.a.c.h.a(context);
			com.b.a.b.j config;
			config = new com.b.a.b.l(context)
			.a(480, 800)
			.a(1)
			.b(4)
			.a()
			.a(new com.b.a.a.a.a.b_2(cacheDir))
			.c(5)
            .d(100 )
            .a(new com.b.a.a.b.a.c())
			.b();
			imageLoader.a(config);
			imageLoader.a(true);

			whiteOptions = new f_2()
			  .a(new ColorBitmapDisplayer(1,1,1))
			.a(true)
			.b(true)
			.d(false)
			.a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.e.IN_SAMPLE_INT)
			.b();
			
			cyanOptions = new f_2()
		     .a(new ColorBitmapDisplayer(0,1,1))
			.a(true)
			.b(true)
			.d(false)
			.a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.e.IN_SAMPLE_INT)
			.b();
			
			magentaOptions = new f_2()
		    .a(new ColorBitmapDisplayer(1,0,1))
			.a(true)
			.b(true)
			.d(false)
			.a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.e.IN_SAMPLE_INT)
			.b();
			
			blueOptions = new f_2()
		   .a(new ColorBitmapDisplayer(0,0,1))
			.a(true)
			.b(true)
			.d(false)
			.a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.e.IN_SAMPLE_INT)
			.b();
			
			redOptions = new f_2()
			  .a(new ColorBitmapDisplayer(0.75f,0.5f,0.5f))
			.a(true)
			.b(true)
			.d(false)
			.a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.e.IN_SAMPLE_INT)
			.b();
			
			tealOptions = new f_2()
			 .a(new ColorBitmapDisplayer(0.25f,0.5f,.5f))
			.a(true)
			.b(true)
			.d(false)
			.a(Bitmap.Config.RGB_565)
			.a(com.b.a.b.a.e.IN_SAMPLE_INT)
			.b();
		}
	}
}
