package com.taltadex.classes;

import android.content.Context;

import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.ImageManager;
import com.taltadex.managers.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerPack{

	
	
	public int id=0;
	public int position=0;
	public String name="";
	public String publisher="";
	public String description="";
	public boolean visible=true;

	/**
	 * An untyped list of Sticker objects. Download and StickerPackBrowser cast its elements to
	 * Sticker.
	 */
	public List stickers = new ArrayList();

	public StickerPack(){}
	public StickerPack(int id)
	{
		this.id=id;
	}
	
	
	
	

	
	/**
	 * Reads the stored array, falling back to empty, and appends a new entry even if the same id
	 * is already stored. Only id, name, description and visible are written, so publisher,
	 * position and stickers are not persisted.
	 */
	public static void save(StickerPack pack , Context context) throws JSONException {
	
		String jsonString = AppUtils.getPrefString(context, "StickerPacks", "[]");
		JSONArray jsonData = new  JSONArray(jsonString);

		
		JSONObject o = new JSONObject();

		o.put("id", pack.id);
		o.put("name",pack.name);
		o.put("description", pack.description);
		o.put("visible", pack.visible);
		jsonData.put(o);		

		AppUtils.savePrefString(context, "StickerPacks", jsonData.toString());
	}
	
	
	
	public static StickerPack[] loadAll(boolean onlyVisible,Context context) throws JSONException{
		
		String jsonString = AppUtils.getPrefString(context, "StickerPacks", "[]");
		JSONArray jsonData = new  JSONArray(jsonString);

		// The array is sized from the stored JSON. A missing or mistyped field in any entry throws
		// JSONException from the matching getter.
		StickerPack[] packs=new StickerPack[jsonData.length()];
		
		for (int i=0 ; i<packs.length ;i++) {
			
			JSONObject o = jsonData.getJSONObject(i);
			packs[i]=new StickerPack();
			packs[i].id=o.getInt("id");
			packs[i].name=o.getString("name");
			packs[i].description=o.getString("description");
			packs[i].visible=o.getBoolean("visible");
		}
		// Filtering builds a new array, so the result can be shorter than the stored list, or
		// empty.
		if(onlyVisible){
			List<StickerPack> visiblePacks=new ArrayList<StickerPack>();
			for(StickerPack pack:packs)
				if(pack.visible)
					visiblePacks.add(pack);
			packs=visiblePacks.toArray(new StickerPack[visiblePacks.size()]);
		}
		
		return packs;	
	}
	
	/**
	 * Stops at the first sticker that fails and returns false. A pack with no stickers returns
	 * true.
	 */
	public boolean Download(Context context){
		ImageManager.initImageLoader(context);
		for(Sticker sticker:(List<Sticker>)stickers){
			if(!sticker.Download(context))
				return false;
		}
		return true;
	}
	
	
	public String getSmallIconPath(){
		// For example, pack id 5 gives stickersUrl followed by "5/SmallIcon.png".
		return ServerConfig.stickersUrl+id+"/"+"SmallIcon.png";
	}
	public void startDownload(Context context) {
		ChatDatabase db=new ChatDatabase(context);
		db.insertStickerPack(this);

	}
	public void addSticker(Sticker sticker) {
		// The sticker's packId is overwritten so that its key and image path point at this pack.
		sticker.packId=this.id;
		stickers.add(sticker);
		
	}
	public String getBigIconPath() {
		return ServerConfig.stickersUrl+id+"/"+"BigIcon.png";
	}
	 

}
