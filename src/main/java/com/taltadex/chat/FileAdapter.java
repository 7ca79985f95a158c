/*
 * Backs a list of FileItem rows. getView reuses a recycled row view when one is passed in;
 * otherwise it inflates file_viewer and stores a FileHolder in the view's tag, holding the name,
 * size and icon views. bindFile then writes the item at that position into those cached views. The
 * views are looked up only once per inflated row, not on every scroll.
 */
package com.taltadex.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltadex.classes.FileItem;
import com.taltadex.managers.FontManager;
import com.lanneto.abrak.R;

import java.util.List;

public class FileAdapter extends ArrayAdapter {

	LayoutInflater inflater;
	Context context;
	Typeface typeface;
	List items;

	public FileAdapter(Context context, int resourceId, int textViewResourceId, List items) {
		super(context, resourceId, textViewResourceId, items);
		this.context = context;
		this.items = items;
		typeface = FontManager.getTypeface(this.context);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	private void bindFile(FileItem file, FileHolder holder) {
		holder.title.setText(file.getName());
		// The size line is hidden with GONE when the size text is empty, so it takes no space in
		// the row. It is switched back to VISIBLE otherwise, because a recycled row may have been
		// hidden for an earlier item.
		if (!file.getSizeText().equals("")) {
			holder.size.setText(file.getSizeText());
			holder.size.setVisibility(View.VISIBLE);
		} else {
			holder.size.setVisibility(View.GONE);
		}
		holder.icon.setImageResource(file.getIconResource());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileItem file = (FileItem) items.get(position);
		FileHolder holder;
		// A null convertView means there is no row to recycle, so a new one is inflated with
		// attachToRoot false. The ListView attaches it to the parent itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.file_viewer, parent, false);
			holder = new FileHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else
			holder = (FileHolder) convertView.getTag();
		bindFile(file, holder);
		return convertView;
	}
}
