package com.taltadex.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.taltadex.managers.ImageManager;
import com.lanneto.abrak.R;

import java.util.List;

public class PackIconAdapter extends ArrayAdapter {
	
	LayoutInflater inflater;
	final StickerPackBrowser owner;


   Context context;

   

	public PackIconAdapter(StickerPackBrowser owner, Context context, int layoutResourceId, int textViewResourceId, List objects) { 

			super(context, layoutResourceId, textViewResourceId, objects);

			this.owner=owner;
	        this.context = context;
	        inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        ImageManager.initImageLoader(this.context);
	        ImageManager.initDisplayOptions();
	    }


   /**
    * A StickerPack is built from the id alone, only to obtain its small icon URL, and the loader
    * fills the holder's ImageView.
    */
   private void bindIcon(int packId, ViewHolder holder) {

		StickerPack pack = new StickerPack(packId);

		ImageManager.imageLoader.displayImage(pack.getSmallIconPath(), holder.icon, ImageManager.smallOptions);

   }

   
   @Override   
   public View getView(int position, View convertView, ViewGroup parent) {

	   View view=convertView;
	   ViewHolder holder;
	   
	   // A new row is inflated and tagged with its holder only when there is no recycled view. A
	   // recycled view already carries its holder, so findViewById is not repeated.
	   if (view==null){
		   view=inflater.inflate(R.layout.sticker_pack_viewer, parent,false);
		   holder=new ViewHolder(this);
		   holder.icon = (ImageView)view.findViewById(R.id.iv_small_icon);
		   view.setTag(holder);
	   }else{
		   holder=(ViewHolder)view.getTag(); 
	   }
	   
	   // The id is read from the owner's list, which is the same list the adapter was built on, so
	   // the positions line up.
	   bindIcon((int)owner.packIds.get(position),holder);

		return view;
   }  
}
