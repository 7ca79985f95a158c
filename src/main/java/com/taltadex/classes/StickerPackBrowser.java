package com.taltadex.classes;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.taltadex.chat.StickerAdapter;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatDatabase;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class StickerPackBrowser{
	


	View view;
	ChatView host;
	GridView stickerGrid;
	HorizontalListView packList;
	StickerAdapter stickerAdapter;
	PackIconAdapter packAdapter;
	
	StickerPack selectedPack;
	List stickers=new ArrayList();
	/**
	 * Holds the pack ids in display order. PackIconAdapter and PackClickListener read the same
	 * list by position.
	 */
	List packIds=new ArrayList();
	/**
	 * Restored from the "ShowingPackageIndex" preference, which PackClickListener writes, so the
	 * last chosen position is shown again.
	 */
	int selectedIndex=0;

	
	public StickerPackBrowser(View view,ChatView host){
		this.view=view;
		this.host=host;
		stickerGrid=(GridView)view.findViewById(R.id.grid);
		packList=(HorizontalListView)view.findViewById(R.id.lv);
		stickerAdapter=new StickerAdapter(host.context, 0, 0, stickers);	
		stickerGrid.setAdapter(stickerAdapter);
		selectedIndex=AppUtils.getPrefInt(host.context,"ShowingPackageIndex",0);
		
		Button btnStore=(Button)view.findViewById(R.id.download);
		btnStore.setOnClickListener(new StoreButtonListener(this));
		
		stickerGrid.setOnItemClickListener(new StickerClickListener(this));


		packAdapter=new PackIconAdapter(this,host.context, 0, 0, packIds);	
		packList.setAdapter(packAdapter);
		packList.setOnItemClickListener(new PackClickListener(this));

		
	}



	public void loadPacks() {
		
		// Clearing in place, rather than assigning a new list, keeps the adapter bound to the list
		// it was built with.
		packIds.clear();
		try {
			StickerPack[] packs=StickerPack.loadAll(true, host.context);
			for(StickerPack pack:packs){
				packIds.add(pack.id);
			}
		} catch (JSONException e) {
			
			// After a parse failure the list keeps any ids added before the error, and the adapter
			// is still notified.
			e.printStackTrace();
		}
		packAdapter.notifyDataSetChanged();
		
		// Nothing is shown when there are no visible packs. Otherwise the pack at the saved
		// position is loaded.
		if(packIds.size()>0){
			int index=(int)packIds.get(selectedIndex);
			showPack(index);
		}
	}



	public void showPack(int packId) {
		
		stickers.clear();
		ChatDatabase db=new ChatDatabase(host.context);
		
		// The pack and its stickers come from ChatDatabase, not from the JSON preference list.
		selectedPack=db.getStickerPack(packId);
		
		for(Sticker sticker:(List<Sticker>)selectedPack.stickers){
			stickers.add((Sticker)sticker);
		}

		// Invalidating rebuilds the grid from the refilled stickers list.
		stickerAdapter.notifyDataSetInvalidated();

	}
	


}
