/*
 * Shows a grid or list of stickers. getView inflates sticker_viewer only when no row is recycled
 * and keeps its ImageView in a StickerHolder tag. bindSticker then asks ImageManager to load the
 * sticker's image path into it.
 */
package com.taltadex.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.taltadex.classes.Sticker;
import com.taltadex.managers.ImageManager;
import com.lanneto.abrak.R;

import java.util.List;

public class StickerAdapter extends ArrayAdapter {

	LayoutInflater inflater;
	Context context;
	List items;

	public StickerAdapter(Context context, int resourceId, int textViewResourceId, List items) {
		super(context, resourceId, textViewResourceId, items);
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void bindSticker(StickerHolder holder, Sticker sticker) {
		// Uses ImageManager's shared imageLoader and smallOptions, which this adapter does not
		// initialise itself. A recycled ImageView is simply handed the new path.
		ImageManager.imageLoader.displayImage(sticker.getImagePath(), holder.image, ImageManager.smallOptions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Sticker sticker = (Sticker) items.get(position);
		StickerHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sticker_viewer, parent, false);
			holder = new StickerHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_sticker);
			convertView.setTag(holder);
		} else
			holder = (StickerHolder) convertView.getTag();
		bindSticker(holder, sticker);
		return convertView;
	}
}
