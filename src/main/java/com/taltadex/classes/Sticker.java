package com.taltadex.classes;

import android.content.Context;
import android.graphics.Bitmap;

import com.taltadex.managers.ImageManager;
import com.taltadex.managers.ServerConfig;

public class Sticker {
	public int index=0;
	public int packId=0;
	public String label="";
	
	public Sticker(){}
	
	/**
	 * Parses a key in the form "pack/index", so "3/7" gives packId 3 and index 7. A key without a
	 * slash, or with parts that are not integers, throws.
	 */
	public Sticker(String key){
		packId=Integer.parseInt(key.split("/")[0]);
		index=Integer.parseInt(key.split("/")[1]);
	}
	
	/**
	 * Loads the image synchronously and only reports whether that worked. The bitmap is recycled
	 * at once because its pixels are not kept.
	 */
	public boolean Download(Context context){
		
		Bitmap bitmap=ImageManager.imageLoader.loadImageSync(getImagePath(), ImageManager.smallOptions);
		if(bitmap==null){
			return false;
		}else{
			bitmap.recycle();
			return true;
		}
	}
	
	public String getImagePath(){
		return ServerConfig.stickersUrl+getKey()+".png";
	}
	
	public String getKey(){
		return packId+"/"+index;
	}

	public String getId() {
		return getKey();
	}

}
